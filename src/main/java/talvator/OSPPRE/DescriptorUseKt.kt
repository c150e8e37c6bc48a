package talvator.OSPPRE

/**
 * Encodes a structure: [block] runs on the composite encoder, which is ended only if [block] succeeds.
 */
public inline fun Encoder.use(descriptor: SerialDescriptor, block: CompositeEncoder.() -> Unit) {
    val composite = beginStructure(descriptor)
    composite.block()
    // Not reached when block throws, so a failed structure is never ended.
    composite.endStructure(descriptor)
}
