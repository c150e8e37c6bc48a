package com.bbn.roger.message;

import com.bbn.roger.plugin.Plugin;

import java.util.HashSet;
import java.util.Set;

/**
 * Interface used to designate a replacement group manager. Classes that implement these manager can expect methods
 * that provide replacement strategies for messages or inputs.
 * @param <T>   Type of group provided by this manager.
 */
public interface ReplacementGroupManager<T> extends Plugin {
    /**
     * Gets the replacement group that is applicably for the provided message. Replacement groups
     * can be selectively formed based on characteristics of the message.
     * @param msg the message to extract the replacement group from
     * @return the replacement group for the provided message
     */
    T getGroup(Message msg);

    /**
     * Gets all payload types supported by this replacement group manager.
     * @return the set of supported payload types
     */
    default Set<Class<? extends Payload>> getSupportedPayloads(){
        // A new set is built on each call, so a caller changing it affects no other caller. It
        // holds only the base Payload interface, not specific payload classes.
        Set<Class<? extends Payload>> set = new HashSet<>();
        set.add(Payload.class);
        return set;
    }
}
