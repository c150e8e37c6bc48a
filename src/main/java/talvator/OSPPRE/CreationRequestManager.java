package talvator.OSPPRE;

import android.util.Log;

import com.briletec.osppre.search.SearchInputs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The searches being created on this device, by request id. Kept across restarts in a JSON file
 * in the plug-in's files directory.
 */
public class CreationRequestManager {
    private static final String TAG = "CreationRequestManager";
    static final String FILE_NAME = "searchRequests.json";
    private static final CreationRequestManager INSTANCE = new CreationRequestManager();

    private final Map<UUID, SearchRequestWrapper> requests = new LinkedHashMap<>();

    public static CreationRequestManager getInstance() { return INSTANCE; }

    /** Keeps the inputs as a new search request; returns its new request id. */
    public synchronized UUID submitSearch(SearchInputs inputs) {
        UUID id = UUID.randomUUID();
        requests.put(id, new SearchRequestWrapper(id, inputs));
        return id;
    }

    public synchronized boolean hasRequest(UUID id) { return requests.containsKey(id); }

    public synchronized SearchRequestWrapper getRequest(UUID id) { return requests.get(id); }

    public SearchRequestWrapper find(UUID id) { return getRequest(id); }

    public SearchRequestWrapper findRequest(UUID id) { return getRequest(id); }

    public SearchRequest getSearchRequest(UUID id) { return getRequest(id); }

    /** A copy of the requests, in the order they were made. */
    public synchronized Iterable<SearchRequestWrapper> getAll() { return new ArrayList<>(requests.values()); }

    public synchronized void save(File dir) {
        try {
            RequestManager.storeMapper().writeValue(new File(dir, FILE_NAME), requests.values().toArray(new SearchRequestWrapper[0]));
        } catch (IOException e) {
            Log.e(TAG, "Could not save search requests", e);
        }
    }

    /** Replaces the requests held with those saved in dir; keeps them when there is no file. */
    public synchronized void load(File dir) {
        File file = new File(dir, FILE_NAME);
        if (!file.exists()) return;
        try {
            SearchRequestWrapper[] saved = RequestManager.storeMapper().readValue(file, SearchRequestWrapper[].class);
            requests.clear();
            for (SearchRequestWrapper request : saved) requests.put(request.getRequestId(), request);
        } catch (IOException e) {
            Log.e(TAG, "Could not load search requests", e);
        }
    }
}
