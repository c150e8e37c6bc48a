// Stand-in for the map host's feature data store exception (obfuscated name), thrown when a feature store cannot be read.
package com.galdetix.map.layer.feature;

public class g extends Exception {
}
