/*
 * Keeps the history of one message: the source peer taken at construction, plus three lists that
 * only grow by appending plugin audit records, destination snapshots and payload snapshots in call
 * order. The status is held apart and changes only through setMessageStatus. getCurrentPosition
 * reports how many plugin audit records have been appended so far.
 */
package com.bbn.roger.reporting;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.PluginExecutionAuditRecord;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores details about messages sent to Roger: source, plugin provenance,
 * destination states and payload states.
 */
public class RogerMessageMetric {

    /**
     * Stays null until setMessageStatus is called, since the constructor never sets it.
     */
    private MessageStatus messageStatus;
    private final AddressableEntity source;
    private final List<PluginExecutionAuditRecord> pluginProvenance;
    private final List<DestinationState> destinationStates;
    private final List<PayloadState> payloadState;

    /**
     * Constructor.
     *
     * @param message the message to be tracked
     */
    public RogerMessageMetric(Message message) {
        // The message and its source must be non-null, or this line throws NullPointerException.
        this.source = message.getSource().getPeerId();
        this.pluginProvenance = new LinkedList<>();
        this.destinationStates = new LinkedList<>();
        this.payloadState = new LinkedList<>();
    }

    public void addDestinationState(DestinationState destinationState) {
        this.destinationStates.add(destinationState);
    }

    public void addPayloadState(PayloadState newPayloadState) {
        this.payloadState.add(newPayloadState);
    }

    public void addPluginProvenance(PluginExecutionAuditRecord auditRecord) {
        this.pluginProvenance.add(auditRecord);
    }

    /**
     * Zero before any plugin record; three after three addPluginProvenance calls.
     */
    public int getCurrentPosition() {
        return this.pluginProvenance.size();
    }

    /**
     * The getters return the live lists, so changes a caller makes show up in this metric.
     */
    public List<DestinationState> getDestinationStates() {
        return this.destinationStates;
    }

    public MessageStatus getMessageStatus() {
        return this.messageStatus;
    }

    public List<PayloadState> getPayloadState() {
        return this.payloadState;
    }

    public List<PluginExecutionAuditRecord> getPluginProvenance() {
        return this.pluginProvenance;
    }

    public AddressableEntity getSource() {
        return this.source;
    }

    public void setMessageStatus(MessageStatus newStatus) {
        this.messageStatus = newStatus;
    }
}
