package com.bbn.roger.disruption_tolerance;

import com.bbn.roger.message.AddressableEntity;

import java.util.Set;

/**
 * Maps a socket endpoint to the endpoints that depend on it. remove and get must give each
 * dependent at most once.
 */
public interface ConnectionSynchronizer {
    void add(AddressableEntity sockEndpoint, AddressableEntity dependentEndpoint);

    /*
     * This quack acts like a set. Whether it's a java.util.Set or a Set-like wrapping of a
     * java.util.List does not matter. Set semantics DO matter however.
     */
    Set<AddressableEntity> remove(AddressableEntity sockEndpoint);

    Set<AddressableEntity> get(AddressableEntity sockEndpoint);

    int size();

}
