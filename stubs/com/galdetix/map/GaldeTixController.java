// Stand-in for the map host's map controller (deprecated in the host): controls the renderer's camera.
package com.galdetix.map;

public class GaldeTixController {
    private final MapRenderer3 renderer;

    public GaldeTixController(MapRenderer3 renderer) { this.renderer = renderer; }

    public MapRenderer3 getRenderer() { return renderer; }
}
