package com.bbn.roger.reporting;

/**
 * Class representing the message payload lifecycle state in the RogerMessageMetric.
 */
public class PayloadState {
    /**
     * Not final: setPayloadType may replace it after construction, while the hash and pipeline
     * spot stay fixed.
     */
    private String payloadType;
    private final String payloadHash;
    private final int spotInPipeline;

    /**
     * Constructor.
     *
     * @param payloadType   type
     * @param payloadHash   hash of payload
     * @param spotInPipeline spot in processing pipeline
     */
    public PayloadState(String payloadType, String payloadHash, int spotInPipeline) {

        this.payloadType = payloadType;
        this.payloadHash = payloadHash;
        this.spotInPipeline = spotInPipeline;
    }

    /**
     * Constructor.
     *
     * @param payloadType type
     * @param payloadHash hash of payload
     */
    public PayloadState(String payloadType, String payloadHash) {
        this.payloadType = payloadType;
        this.payloadHash = payloadHash;
        // Without a given spot, the state counts as recorded at the start of the pipeline,
        // position 0.
        this.spotInPipeline = 0;
    }

    public String getPayloadHash() {
        return this.payloadHash;
    }

    public String getPayloadType() {
        return this.payloadType;
    }

    public int getSpotInPipeline() {
        return this.spotInPipeline;
    }

    public void setPayloadType(String type) {
        this.payloadType = type;
    }
}
