// Stand-in for the Iterable SDK (com.iterable:iterableapi is not served here): only the members
// the app calls. It keeps the configuration and the user it is given; it sends nothing.
package com.iterable.iterableapi;

import android.content.Context;

public class IterableApi {
    private static final IterableApi sharedInstance = new IterableApi();

    private Context context;
    private String apiKey;
    private IterableConfig config;
    private String userId;
    private String email;
    private boolean registeredForPush;
    private final IterableInAppManager inAppManager = new IterableInAppManager();

    public static IterableApi getInstance() {
        return sharedInstance;
    }

    public static void initialize(Context context, String apiKey, IterableConfig config) {
        sharedInstance.context = context.getApplicationContext();
        sharedInstance.apiKey = apiKey;
        sharedInstance.config = config;
    }

    public IterableInAppManager getInAppManager() {
        return inAppManager;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.email = null;
    }

    public void updateEmail(String email) {
        this.email = email;
    }

    /** Push needs a user and an integration name, as the real service does. */
    public void registerForPush() {
        registeredForPush = (userId != null || email != null) && config != null
                && config.pushIntegrationName != null;
    }
}
