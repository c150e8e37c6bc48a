package com.galdetix.android.landsar.plugin;

import android.content.Context;

import com.atak.plugins.impl.AbstractPluginTool;
import com.galdetix.android.landsar.R;

import talvator.OSPPRE.LostPersonInstanceReceiver;

/**
 * The plug-in's tool in the host's toolbar; selecting it opens the main panel.
 */
public class OsppreTool extends AbstractPluginTool {

    public OsppreTool(final Context context) {
        super(context,
                context.getString(R.string.app_name),
                context.getString(R.string.app_name),
                context.getResources().getDrawable(R.drawable.ic_launcher, null),
                LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
    }
}
