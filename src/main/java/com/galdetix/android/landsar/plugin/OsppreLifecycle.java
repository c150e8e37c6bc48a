/*
 * Plugin entry point: it gives the base plugin a tool and a new map component, both tied to the
 * plugin's context. It also keeps that same context in a public field, which it looks up from the
 * service controller.
 */
package com.galdetix.android.landsar.plugin;

import android.content.Context;

import talvator.OSPPRE.OsppreMapComponent;

import com.atak.plugins.impl.AbstractPlugin;
import com.atak.plugins.impl.PluginContextProvider;

import gov.tak.api.plugin.IServiceController;

public class OsppreLifecycle extends AbstractPlugin {

    private static final String TAG = "OsppreLifecycle";
    public Context context;

    public OsppreLifecycle(IServiceController serviceController){
        // The plugin context is fetched here for the tool and fetched again on the next line for
        // the field.
        super(serviceController, new OsppreTool(serviceController.getService(PluginContextProvider.class).getPluginContext()), new OsppreMapComponent());
        context = serviceController.getService(PluginContextProvider.class).getPluginContext();
    }
}
