package com.bbn.roger.reporting;

import com.bbn.roger.message.AddressableEntity;

import java.util.Set;

/**
 * Class representing a message destination state(s) in the RogerMessageMetric.
 */
public class DestinationState {
    /**
     * Kept as the caller passed it, not copied, so later changes to that set show through
     * getDestinationSet.
     */
    private final Set<AddressableEntity<?>> destinationSet;
    /**
     * Position in the pipeline at which this destination set was recorded.
     */
    private final int spotInPipeline;

    /**
     * Constructor.
     *
     * @param destinationSet data set of destinations
     * @param spotInPipeline place in the processing pipeline
     */
    public DestinationState(Set<AddressableEntity<?>> destinationSet,
                            int spotInPipeline) {

        this.destinationSet = destinationSet;
        this.spotInPipeline = spotInPipeline;
    }

    public Set<AddressableEntity<?>> getDestinationSet() {
        return this.destinationSet;
    }

    public int getSpotInPipeline() {
        return this.spotInPipeline;
    }
}
