package com.bbn.landsar.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.bbn.roger.message.AddressableEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Progress of a request (lost person instance, search, download) sent back to the client as JSON:
 * state, a summary, errors and warnings. State: 1 in progress, 2 done, 4 error.
 */
public class StatusUpdateMessage {

    public static final short STATE_IN_PROGRESS = 1;
    public static final short STATE_DONE = 2;
    public static final short STATE_ERROR = 4;

    private UUID lpiId;
    private UUID searchId;
    private UUID requestId;
    private int state;
    private String summary;
    private List<String> errors = new ArrayList<>();
    private List<String> warnings = new ArrayList<>();
    /** Where the update is sent; not part of the JSON. */
    private AddressableEntity<?> dest;

    public StatusUpdateMessage() {
    }

    public StatusUpdateMessage(UUID lpiId, UUID searchId, UUID requestId, AddressableEntity<?> dest) {
        this.lpiId = lpiId;
        this.searchId = searchId;
        this.requestId = requestId;
        this.dest = dest;
    }

    /** Adds "error: details"; a Throwable gives its message. */
    public void addError(String error, Object details) {
        errors.add(withDetails(error, details));
    }

    public void addWarning(String warning) {
        warnings.add(warning);
    }

    /** Adds "warning: details"; a Throwable gives its message. */
    public void addWarning(String warning, Object details) {
        warnings.add(withDetails(warning, details));
    }

    private static String withDetails(String text, Object details) {
        Object d = details instanceof Throwable ? ((Throwable) details).getMessage() : details;
        return d == null || d.toString().isEmpty() ? text : text + ": " + d;
    }

    @JsonIgnore
    public boolean isDone() {
        return state == STATE_DONE;
    }

    @JsonIgnore
    public boolean isError() {
        return state == STATE_ERROR;
    }

    public UUID getLpiId() {
        return lpiId;
    }

    public void setLpiId(UUID lpiId) {
        this.lpiId = lpiId;
    }

    public UUID getSearchId() {
        return searchId;
    }

    public void setSearchId(UUID searchId) {
        this.searchId = searchId;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public void setRequestId(UUID requestId) {
        this.requestId = requestId;
    }

    public int getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<String> warnings) {
        this.warnings = warnings;
    }

    @JsonIgnore
    public AddressableEntity<?> getDest() {
        return dest;
    }

    @Override
    public String toString() {
        return "StatusUpdateMessage[lpiId=" + lpiId + ", searchId=" + searchId + ", requestId=" + requestId
                + ", state=" + state + ", summary=" + summary + ", errors=" + errors + ", warnings=" + warnings + "]";
    }
}
