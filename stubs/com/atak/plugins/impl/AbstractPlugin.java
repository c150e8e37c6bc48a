// Stand-in for the map host's plug-in base: holds the plug-in's tool and map component and brings the component up and down.
package com.atak.plugins.impl;

import android.content.Context;
import android.content.Intent;

import com.galdetix.android.dropdown.DropDownMapComponent;
import com.galdetix.android.maps.MapView;

import gov.tak.api.plugin.IServiceController;

public abstract class AbstractPlugin {
    private final IServiceController serviceController;
    private final AbstractPluginTool tool;
    private final DropDownMapComponent mapComponent;

    protected AbstractPlugin(IServiceController serviceController, AbstractPluginTool tool,
                             DropDownMapComponent mapComponent) {
        this.serviceController = serviceController;
        this.tool = tool;
        this.mapComponent = mapComponent;
    }

    public AbstractPluginTool getTool() { return tool; }

    /** The host loaded the plug-in: the map component is created with the plug-in's context. */
    public void onStart() {
        mapComponent.onCreate(pluginContext(), new Intent(), MapView.getMapView());
    }

    /** The host unloads the plug-in: the map component is destroyed. */
    public void onStop() {
        mapComponent.onDestroy(pluginContext(), MapView.getMapView());
    }

    private Context pluginContext() {
        return serviceController.getService(PluginContextProvider.class).getPluginContext();
    }
}
