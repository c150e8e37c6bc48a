package com.galdetix.android.landsar.utils.layers;

import com.galdetix.map.layer.feature.g;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-in's vector feature-set layers, one per imported KML file: each is known by name and is shown or hidden.
 */
public final class VectorLayerManager {
    private static final VectorLayerManager INSTANCE = new VectorLayerManager();

    private final Map<String, Boolean> layers = new LinkedHashMap<>();

    private VectorLayerManager() {
    }

    public static VectorLayerManager getInstance() { return INSTANCE; }

    /** Shows or hides the layer of that name. */
    public synchronized void toggleFeatureSet(String name, boolean visible) { layers.put(name, visible); }

    /** Forgets the layer of that name. */
    public synchronized void deleteFeatureSet(String name) { layers.remove(name); }

    /** A new list of the layers' names, which the caller may add to. */
    public synchronized List<String> getLayerNames() throws g { return new ArrayList<>(layers.keySet()); }

    /** False for an unknown layer. */
    public synchronized boolean isVisible(String name) throws g { return Boolean.TRUE.equals(layers.get(name)); }

    /** True when a layer of that name is held here. */
    public boolean isVectorLayer(String name) { return layers.containsKey(name); }
}
