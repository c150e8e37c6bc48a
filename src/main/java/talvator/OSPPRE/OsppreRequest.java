package talvator.OSPPRE;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.UUID;

/**
 * A request the plug-in makes (a lost person instance, a search, a cache download), with the
 * status messages it got back. Subclasses name their members in one of two families: the
 * inputs family (setInputs, getRequestId, addStatusMessage, ...) or the task family
 * (setRequest, getTaskId, addMessage, ...). Each name of one family calls its twin in the other,
 * so a subclass overrides one whole family and callers may use either.
 *
 * @param <T> the request's payload
 */
public abstract class OsppreRequest<T> {
    /** Set when the user cancels; status updates that arrive later no longer move the progress bar. */
    @JsonIgnore
    public volatile boolean cancelled;

    public void setInputs(T inputs) { setRequest(inputs); }

    @JsonIgnore
    public T getInputs() { return getRequest(); }

    public UUID getRequestId() { return getTaskId(); }

    public String getName() { return getDisplayName(); }

    public void addStatusMessage(StatusUpdateMessage message) { addMessage(message); }

    public boolean hasStatusMessages() { return hasErrors(); }

    @JsonIgnore
    public StatusUpdateMessage getFirstStatusMessage() { return getLatestMessage(); }

    public List<StatusUpdateMessage> getStatusMessages() { return getMessages(); }

    /** Takes the request's map items off the map and forgets them. */
    public void clear2() { showOnMap(); }

    /** Uids of the map items drawn for the request. */
    @JsonIgnore
    public List<String> getAllUUIDs() { return getBoundingBoxIds(); }

    public void setRequest(T request) { setInputs(request); }

    @JsonIgnore
    public T getRequest() { return getInputs(); }

    @JsonIgnore
    public UUID getTaskId() { return getRequestId(); }

    @JsonIgnore
    public String getDisplayName() { return getName(); }

    public void addMessage(StatusUpdateMessage message) { addStatusMessage(message); }

    public boolean hasErrors() { return hasStatusMessages(); }

    @JsonIgnore
    public StatusUpdateMessage getLatestMessage() { return getFirstStatusMessage(); }

    @JsonIgnore
    public List<StatusUpdateMessage> getMessages() { return getStatusMessages(); }

    @JsonIgnore
    public List<String> getBoundingBoxIds() { return getAllUUIDs(); }

    public void showOnMap() { clear2(); }

    /** Records a status update from the server. */
    public void updateStatus(StatusUpdateMessage message) { addStatusMessage(message); }

    public void setStatus(StatusUpdateMessage message) { updateStatus(message); }

    public void cancel() { cancelled = true; }
}
