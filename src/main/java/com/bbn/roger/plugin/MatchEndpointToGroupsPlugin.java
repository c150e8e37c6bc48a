package com.bbn.roger.plugin;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Group;

import java.util.Set;

/**
 * A groups matching plug-in which matches routing endpoints descriptions (ex: 'person_department_alpha') and returns
 * the set of groups it matches (ex: 'department_alpha').
 *
 */
public interface MatchEndpointToGroupsPlugin extends Plugin {

    /**
     * Retrieves all groups for which this endpoint (ex: 'person_department_alpha') should receive messages from.
     *
     * @param routingEndpointDescription
     *            Descriptor for this endpoint.
     * @return Set of groups to which this endpoint should receive messages.
     */
    Set<Group<?>> getGroups(final AddressableEntity<?> routingEndpointDescription);
}
