/*
 * Converts column values both ways: a UUID to a 16-byte array and back, and a search list to JSON
 * text and back through the shared OsppreObjectMapper.
 */
package talvator.OSPPRE;

import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.search.SearchInfo;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Column conversions of the plug-in's database: ids are stored as 16-byte blobs, search lists as
 * JSON text.
 */
public final class TypeConverters {
    private TypeConverters() {
    }

    public static byte[] fromUuid(UUID id) {
        // ByteBuffer is big-endian by default, so the most significant half fills bytes 0 to 7 and
        // the least significant half fills bytes 8 to 15.
        return ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
    }

    public static UUID toUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Java evaluates arguments left to right, so the first getLong is the most significant
        // half; a blob shorter than 16 bytes throws BufferUnderflowException, and bytes past 16
        // are ignored.
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    public static String fromSearches(List<SearchInfo> searches) {
        try {
            // A null list is stored as a null column, not as the JSON text null.
            return searches == null ? null : OsppreObjectMapper.getInstance().writeValueAsString(searches);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Searches cannot be written as JSON", e);
        }
    }

    public static List<SearchInfo> toSearches(String json) {
        try {
            // A null column reads as an empty list; Jackson's array is copied into an ArrayList so
            // callers can add to it.
            return json == null ? new ArrayList<>()
                    : new ArrayList<>(Arrays.asList(OsppreObjectMapper.getInstance().readValue(json, SearchInfo[].class)));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Stored searches are not readable JSON", e);
        }
    }
}
