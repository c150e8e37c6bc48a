package com.bbn.roger.reporting;

/**
 * Enumeration for tracking a message's state.
 */
public enum MessageStatus {
    /**
     * New message.
     */
    NEW,
    /**
     * Cloned message.
     */
    CLONE,
    /**
     * Updated message.
     */
    UPDATE,
    /**
     * Messaged was sent to its destination.
     */
    SENT,
    /**
     * Processing of the message failed.
     */
    FAILURE,
    /**
     * Message is being disposed.
     */
    DISPOSE;
}
