package talvator.OSPPRE;

import com.briletec.osppre.search.SearchInputs;

import java.util.UUID;

/**
 * Starts new searches; they are kept by the CreationRequestManager.
 */
public final class SearchManager {
    private static final SearchManager INSTANCE = new SearchManager();

    private SearchManager() {
    }

    public static SearchManager getInstance() { return INSTANCE; }

    /** Keeps the inputs as a new search request; returns its request id. */
    public UUID createSearch(SearchInputs inputs) { return CreationRequestManager.getInstance().submitSearch(inputs); }
}
