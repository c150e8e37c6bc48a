/*
 * Names what a plugin is for, as a case-insensitive string value. Shared instances are exposed as
 * public constants, and callers may build more goals through the public constructor. The
 * constructor upper-cases the name once, so equals, hashCode and toString all see the same
 * canonical text. Two goals with the same name compare equal however they were built.
 */
package com.bbn.roger.plugin;

import java.util.Locale;

//Describes the nature of the plugin
public class PluginGoal {

    /**
     * Callers compare these predefined goals by value, not by identity: new PluginGoal("send")
     * equals SEND and has the same hash code.
     */
    public static final PluginGoal ADD_METADATA = new PluginGoal("ADD_METADATA");
    public static final PluginGoal SUBJECT_VALIDATION = new PluginGoal("SUBJECT_VALIDATION");
    public static final PluginGoal PAYLOAD_VALIDATION = new PluginGoal("PAYLOAD_VALIDATION");
    public static final PluginGoal AUTHORIZE = new PluginGoal("AUTHORIZE");
    public static final PluginGoal COPY_MESSAGE = new PluginGoal("COPY_MESSAGE");
    public static final PluginGoal SEND = new PluginGoal("SEND");
    public static final PluginGoal RETRY_SEND = new PluginGoal("RETRY_SEND");
    public static final PluginGoal SEND_RECEIVE = new PluginGoal("SEND_RECEIVE");
    public static final PluginGoal TIMELY_DELIVERY = new PluginGoal("TIMELY_DELIVERY");
    public static final PluginGoal FILTER_CONTENT = new PluginGoal("FILTER_CONTENT");
    public static final PluginGoal ACCESS_PRIORITY = new PluginGoal("ACCESS_PRIORITY");
    public static final PluginGoal PRIORITIZATION = new PluginGoal("PRIORITIZATION");
    public static final PluginGoal SHRINK_MESSAGE_SIZE = new PluginGoal("SHRINK_MESSAGE_SIZE");
    public static final PluginGoal TRANSFORM_DATA_TYPE = new PluginGoal("TRANSFORM_DATA_TYPE");
    public static final PluginGoal TRANSFORM_PAYLOAD = new PluginGoal("TRANSFORM_PAYLOAD");
    public static final PluginGoal ROUTING = new PluginGoal("ROUTING");
    public static final PluginGoal STORAGE = new PluginGoal("STORAGE");
    public static final PluginGoal LOGGING = new PluginGoal("LOGGING");
    public static final PluginGoal QUEUE_IT_UP = new PluginGoal("QUEUE_IT_UP");
    public static final PluginGoal QUERY_DATASTORE = new PluginGoal("QUERY_DATASTORE");
    public static final PluginGoal MESSAGE_DISPOSAL = new PluginGoal("MESSAGE_DISPOSAL");
    public static final PluginGoal API_CALL = new PluginGoal("API_CALL");
    public static final PluginGoal MESSAGE_SYNC = new PluginGoal("MESSAGE_SYNC");
    public static final PluginGoal DISRUPTION_TOLERANCE = new PluginGoal("DISRUPTION_TOLERANCE");
    public static final PluginGoal GATEWAY_CHAINING = new PluginGoal("GATEWAY_CHAINING");

    private final String goal;

    /**
     * Upper-cases with Locale.US so the stored name does not depend on the default locale, which
     * matters for letters such as the Turkish dotted and dotless i. A null name throws
     * NullPointerException here, so a built goal always holds a non-null name.
     */
    public PluginGoal(String goal) {
        this.goal = goal.toUpperCase(Locale.US);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // isAssignableFrom lets a subclass instance compare equal to a plain PluginGoal with the
        // same name, not just an object of exactly this class.
        if (PluginGoal.class.isAssignableFrom(obj.getClass())) {
            PluginGoal other = (PluginGoal) obj;
            if (this.goal == null) {
                if (other.goal != null) {
                    return false;
                }
            } else if (!this.goal.equalsIgnoreCase(other.goal)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public String getGoal() {
        return goal;
    }

    /**
     * The hash comes from the upper-cased name, so "send" and "SEND" hash to 31 +
     * "SEND".hashCode(). That keeps it consistent with the case-insensitive equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((goal == null) ? 0 : goal.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return goal;
    }
}
