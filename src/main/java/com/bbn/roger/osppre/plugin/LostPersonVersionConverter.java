package com.bbn.roger.osppre.plugin;

import com.briletec.osppre.api.LostPersonInstance;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

/**
 * Reads stored lost person instances written by this or another version of the gateway: fields
 * this version does not know are skipped instead of failing the load.
 */
public final class LostPersonVersionConverter {

    private LostPersonVersionConverter() {
    }

    public static LostPersonInstance deserializeLPI(ObjectMapper mapper, File file) throws IOException {
        return mapper.readerFor(LostPersonInstance.class)
                .without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .readValue(file);
    }
}
