/*
 * Holds one shared Context, created lazily by getInstance. getPluginContext returns null until
 * init stores a context, and each later init replaces it.
 */
package com.galdetix.android.landsar.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public class OsppreContextResolver {

    /**
     * The lint warning is suppressed because this static field keeps a Context reachable for the
     * life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static OsppreContextResolver instance;

    private Context pluginContext;

    public static OsppreContextResolver getInstance() {
        if (instance == null)
            instance = new OsppreContextResolver();

        return instance;
    }

    private OsppreContextResolver(){

    }

    public Context getPluginContext() {
        return pluginContext;
    }

    public void init(Context context){
        pluginContext = context;
    }
}
