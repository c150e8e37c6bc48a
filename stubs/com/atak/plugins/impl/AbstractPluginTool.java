// Stand-in for the map host's plug-in tool: the toolbar button of a plug-in; selecting it broadcasts the tool's action.
package com.atak.plugins.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.galdetix.android.ipc.AtakBroadcast;

public abstract class AbstractPluginTool {
    private final Context context;
    private final String shortDescription;
    private final String description;
    private final Drawable icon;
    private final String action;

    protected AbstractPluginTool(Context context, String shortDescription, String description,
                                 Drawable icon, String action) {
        this.context = context;
        this.shortDescription = shortDescription;
        this.description = description;
        this.icon = icon;
        this.action = action;
    }

    public String getShortDescription() { return shortDescription; }

    public String getDescription() { return description; }

    public Drawable getIcon() { return icon; }

    /** The user selected the tool. */
    public void onClick() {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(action));
    }
}
