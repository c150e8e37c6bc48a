// Stand-in for the map host's build-flavour provider: tells whether the host has military capabilities.
package com.galdetix.app.system;

public interface FlavorProvider {
    boolean hasMilCapabilities();
}
