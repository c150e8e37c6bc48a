/*
 * Holds one search request: its id, the search inputs, the uids of the map shapes drawn for it and
 * its status messages, for the OsppreRequest and SearchRequest interfaces. Status messages sit in
 * a synchronized TreeSet, so they come back in their natural order and a message that compares
 * equal to one already held is dropped. The lists handed out are copies. clear2, refresh and reset
 * each take the drawn shapes off the map and empty the uid list.
 */
package talvator.OSPPRE;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.osppre.search.SearchInputs;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galdetix.android.maps.MapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * A search request kept by the CreationRequestManager: its inputs, the uids of the shapes drawn
 * for it and the status messages the server sent back.
 */
public class SearchRequestWrapper extends OsppreRequest<SearchInputs> implements SearchRequest {
    private UUID requestId;
    private SearchInputs searchInputs;
    private List<String> shapeUids = new ArrayList<>();
    /**
     * The TreeSet has no comparator, so StatusUpdateMessage's own compareTo decides both the order
     * and which messages count as duplicates.
     */
    private final SortedSet<StatusUpdateMessage> statusMessages = Collections.synchronizedSortedSet(new TreeSet<>());

    /** For the JSON store. */
    SearchRequestWrapper() {
    }

    /**
     * The same id is returned by getRequestId and by getSearchId.
     */
    public SearchRequestWrapper(UUID requestId, SearchInputs searchInputs) {
        this.requestId = requestId;
        this.searchInputs = searchInputs;
    }

    @Override
    public SearchInputs getSearchInputs() { return searchInputs; }

    @Override
    public void setInputs(SearchInputs inputs) { searchInputs = inputs; }

    @JsonIgnore
    @Override
    public SearchInputs getInputs() { return searchInputs; }

    @Override
    public UUID getRequestId() { return requestId; }

    @JsonIgnore
    public UUID getSearchId() { return requestId; }

    /**
     * searchInputs is null after the no-argument constructor until setInputs runs, so the name is
     * null then too.
     */
    @Override
    public String getName() { return searchInputs == null ? null : searchInputs.getName(); }

    @Override
    public void addStatusMessage(StatusUpdateMessage message) { statusMessages.add(message); }

    @Override
    public boolean hasStatusMessages() { return !statusMessages.isEmpty(); }

    @JsonIgnore
    @Override
    public StatusUpdateMessage getFirstStatusMessage() { return statusMessages.isEmpty() ? null : statusMessages.first(); }

    @Override
    public List<StatusUpdateMessage> getStatusMessages() { return new ArrayList<>(statusMessages); }

    @JsonIgnore
    @Override
    public List<String> getAllUUIDs() { return new ArrayList<>(shapeUids); }

    /** Takes the search's shapes off the map and forgets them. */
    @Override
    public void clear2() {
        MapItemRemover.removeItems(MapView.getMapView(), shapeUids);
        // A new list replaces the old one instead of clearing it, so the list just passed to
        // removeItems is not changed here.
        shapeUids = new ArrayList<>();
    }

    public void refresh() { clear2(); }

    public void reset() { clear2(); }

    /**
     * The given list is copied, so later changes the caller makes to it do not reach this request.
     */
    public void setShapeUids(List<String> uids) { shapeUids = new ArrayList<>(uids); }

    public void setShapeUid(String uid) { setShapeUids(Collections.singletonList(uid)); }

    /** The uid of the first shape drawn for the search, or null. */
    @JsonIgnore
    public String getMapItem() { return shapeUids.isEmpty() ? null : shapeUids.get(0); }
}
