// Stand-in for the map host's plug-in layout inflater: inflates a plug-in layout with the plug-in's context.
package com.atak.plugins.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class PluginLayoutInflater {
    private PluginLayoutInflater() {}

    /** The layout inflated with the parent's layout parameters, not attached to it. */
    public static View inflate(Context pluginContext, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(pluginContext).inflate(layoutId, parent, false);
    }
}
