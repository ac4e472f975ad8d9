// Stand-in for the Avo inspector SDK (not served here): only the members the app calls. It works
// out the schema of each event (property name to type) and logs it; it sends nothing.
package app.avo.inspector;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AvoInspector {
    private static final String TAG = "AvoInspector";
    private final Application application;

    public AvoInspector(Application application) {
        this.application = application;
    }

    /** The stand-in draws no overlay on the activity; it logs where it would. */
    public void showVisualInspector(Activity activity, VisualInspectorMode mode) {
        Log.d(TAG, "visual inspector " + mode + " on " + activity.getClass().getSimpleName());
    }

    public Map<String, String> trackSchemaFromEvent(String eventName, Map<String, ?> eventProperties) {
        Map<String, String> schema = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : eventProperties.entrySet()) {
            schema.put(entry.getKey(), typeOf(entry.getValue()));
        }
        Log.d(TAG, eventName + " " + schema);
        return schema;
    }

    private static String typeOf(Object value) {
        if (value == null) return "null";
        if (value instanceof String || value instanceof Enum) return "string";
        if (value instanceof Integer || value instanceof Long) return "int";
        if (value instanceof Number) return "float";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof List) return "list";
        if (value instanceof Map) return "object";
        return value.getClass().getSimpleName();
    }
}
