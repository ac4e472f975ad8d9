package com.valvanor.fcsdk;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The SDK's context (the application's, handed in by init) and its one Volley request queue.
 */
public class FenderConnectSDK extends ContextWrapper {

    private static FenderConnectSDK instance;
    private RequestQueue requestQueue;

    private FenderConnectSDK(Context base) {
        super(base);
    }

    /** Binds the SDK to the application of the given context; a new application rebinds it. */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.getBaseContext() != application) {
            instance = new FenderConnectSDK(application);
        }
    }

    public static FenderConnectSDK getInstance() {
        return instance;
    }

    public static synchronized <T> void addToRequestQueue(Request<T> request, String tag, Context context) {
        init(context);
        if (instance.requestQueue == null) {
            // Built as Volley.newRequestQueue does, without its path to the removed Apache client.
            instance.requestQueue = new RequestQueue(
                    new DiskBasedCache(new File(instance.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            instance.requestQueue.start();
        }
        request.setTag(tag);
        instance.requestQueue.add(request);
    }
}
