// Stand-in for the map host's drop-down pane under its obfuscated name; its listener b is DropDown.OnStateListener.
package com.galdetix.android.dropdown;

public class a extends DropDown {
    /** The drop-down state listener under its obfuscated name. */
    public interface b extends DropDown.OnStateListener {
    }
}
