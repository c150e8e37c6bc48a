package talvator.OSPPRE

/**
 * One step of a processing pipeline: turns a request into a result.
 */
interface Stage<I, O> {
    suspend fun process(request: I, context: StageContext): O
}
