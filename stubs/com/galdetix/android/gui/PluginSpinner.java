// Stand-in for the map host's spinner widget for plug-in layouts: a plain Spinner.
package com.galdetix.android.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class PluginSpinner extends Spinner {
    /** The layouts' inflater makes it. */
    public PluginSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
