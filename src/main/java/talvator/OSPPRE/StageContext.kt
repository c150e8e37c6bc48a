package talvator.OSPPRE

/**
 * What a [Stage] reports to the pipeline that runs it.
 */
interface StageContext {
    /** Tells that the stage has finished its work. */
    fun complete()
}
