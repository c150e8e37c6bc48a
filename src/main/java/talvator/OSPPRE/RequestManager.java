package talvator.OSPPRE;

import android.util.Log;

import com.briletec.osppre.api.OsppreObjectMapper;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The lost person instances being created on this device, by request id. Kept across restarts
 * in a JSON file in the plug-in's files directory; the inputs themselves are not stored.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    static final String FILE_NAME = "lpiRequests.json";
    private static final RequestManager INSTANCE = new RequestManager();

    private final Map<UUID, LostPersonInputSettings> requests = new LinkedHashMap<>();

    public static RequestManager getInstance() { return INSTANCE; }

    /** Stores the fields of the requests, whatever their accessors. */
    static ObjectMapper storeMapper() {
        return OsppreObjectMapper.getInstance().copy()
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public synchronized void addRequest(LostPersonInputSettings request) { requests.put(request.getRequestId(), request); }

    public synchronized boolean hasRequest(UUID id) { return requests.containsKey(id); }

    public synchronized LostPersonInputSettings getRequest(UUID id) { return requests.get(id); }

    /** A copy of the requests, in the order they were added. */
    public synchronized Iterable<LostPersonInputSettings> getAll() { return new ArrayList<>(requests.values()); }

    public synchronized void save(File dir) {
        try {
            storeMapper().writeValue(new File(dir, FILE_NAME), requests.values().toArray(new LostPersonInputSettings[0]));
        } catch (IOException e) {
            Log.e(TAG, "Could not save requests", e);
        }
    }

    /** Replaces the requests held with those saved in dir; keeps them when there is no file. */
    public synchronized void load(File dir) {
        File file = new File(dir, FILE_NAME);
        if (!file.exists()) return;
        try {
            LostPersonInputSettings[] saved = storeMapper().readValue(file, LostPersonInputSettings[].class);
            requests.clear();
            for (LostPersonInputSettings request : saved) requests.put(request.getRequestId(), request);
        } catch (IOException e) {
            Log.e(TAG, "Could not load requests", e);
        }
    }
}
