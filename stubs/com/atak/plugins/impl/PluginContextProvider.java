// Stand-in for the map host's plug-in context service: gives the plug-in's own context.
package com.atak.plugins.impl;

import android.content.Context;

public interface PluginContextProvider {
    Context getPluginContext();
}
