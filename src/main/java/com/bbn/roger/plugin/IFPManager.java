package com.bbn.roger.plugin;

import java.util.UUID;

/**
 * Interface to manage Information Flow Policy (IFP) parameters.
 */
public interface IFPManager {

    /**
     * Retrieves the UUID associated with a given node from configuration.
     *
     * @param hostName
     *            Name of the node to retrieve ID for.
     * @return UUID associated with given node.
     */
    UUID getUUIDFromNamedNode(String hostName);

    /**
     * Returns whether a given node ID is a valid NodeID.
     *
     * @param uuid
     *            ID to check.
     * @return True if valid. False otherwise.
     */
    boolean isValidNodeID(UUID uuid);

}
