package talvator.OSPPRE

/**
 * Receives what a running task reports: messages, and progress as a fraction of its work.
 */
interface ProgressListener {
    fun onMessage(message: String)

    fun onProgress(amount: Fraction)

    /** Ignores every report. */
    object None : ProgressListener {
        override fun onMessage(message: String) {}
        override fun onProgress(amount: Fraction) {}
    }

    /** Prints each report to standard output. */
    object Default : ProgressListener {
        override fun onMessage(message: String) = println(message)
        override fun onProgress(amount: Fraction) = println("progress ${amount.toDouble()}")
    }
}
