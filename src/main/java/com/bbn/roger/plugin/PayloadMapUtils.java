package com.bbn.roger.plugin;

import com.bbn.roger.message.Payload;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utilities for creating maps of payloads.
 *
 */
public final class PayloadMapUtils {

    /**
     * Static helpers only; no instances.
     */
    private PayloadMapUtils() {}

    /**
     * Map with a single key / value pair
     *
     * @param input
     *            the key
     * @param output
     *            the value
     * @return a map from key to value
     */
    public static Map<Class<? extends Payload>, Class<? extends Payload>> oneToOne(
            final Class<? extends Payload> input, final Class<? extends Payload> output) {

        // Each call returns a new mutable HashMap, so callers may add further mappings. ANY_ANY is
        // a singletonMap and rejects put.
        final HashMap<Class<? extends Payload>, Class<? extends Payload>> map = new HashMap<>();

        map.put(input, output);

        return map;
    }

    /**
     * Convenience method for converting a message to itself
     *
     * @param payload
     *            a key and value
     * @return a map from payload to payload
     */
    public static Map<Class<? extends Payload>, Class<? extends Payload>> identity(
            final Class<? extends Payload> payload) {

        // Maps a type to itself; for example, identity(X.class) gives {X -> X}.
        return oneToOne(payload, payload);
    }

    /**
     * Convenience constant for mapping any message to any message
     */
    public static final Map<Class<? extends Payload>, Class<? extends Payload>> ANY_ANY =
            Collections.singletonMap(Payload.class, Payload.class);
}
