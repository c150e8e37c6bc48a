// Stand-in for the map host's map layer: the type of the map view's layer stacks, which the plug-in adds nothing to.
package com.galdetix.map.layer;

public class Layer {
}
