// Stand-in for the map host's map layer: a named layer of the map.
package com.galdetix.map.layer;

public class Layer {
    private final String name;

    public Layer(String name) { this.name = name; }

    public String getName() { return name; }
}
