// Stand-in for the map host's plug-in tool: the toolbar button of a plug-in; selecting it broadcasts the tool's action.
package com.atak.plugins.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.galdetix.android.ipc.AtakBroadcast;

public abstract class AbstractPluginTool {
    private final String shortDescription;
    private final String action;

    protected AbstractPluginTool(Context context, String shortDescription, String description,
                                 Drawable icon, String action) {
        this.shortDescription = shortDescription;
        this.action = action;
    }

    public String getShortDescription() { return shortDescription; }

    /** The user selected the tool. */
    public void onClick() {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(action));
    }
}
