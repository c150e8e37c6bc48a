package com.bbn.landsar.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import com.bbn.roger.message.AddressableEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Progress of a request (lost person instance, search, download) sent back to the client as JSON:
 * state, a summary, errors and warnings. State: 1 in progress, 2 done, 4 error. Messages order
 * newest first (by time made, then by order made), so a sorted set of them starts with the latest.
 */
public class StatusUpdateMessage implements Comparable<StatusUpdateMessage> {

    private static final AtomicLong COUNT = new AtomicLong();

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
    /** When the message was made, ms since the epoch. */
    private long time = System.currentTimeMillis();
    /** Order made in this program; breaks ties of time. */
    private final long seq = COUNT.incrementAndGet();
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @JsonIgnore
    public AddressableEntity<?> getDest() {
        return dest;
    }

    /** Newer first. */
    @Override
    public int compareTo(StatusUpdateMessage other) {
        int c = Long.compare(other.time, time);
        return c != 0 ? c : Long.compare(other.seq, seq);
    }

    @Override
    public String toString() {
        return "StatusUpdateMessage[lpiId=" + lpiId + ", searchId=" + searchId + ", requestId=" + requestId
                + ", state=" + state + ", summary=" + summary + ", errors=" + errors + ", warnings=" + warnings + "]";
    }
}
