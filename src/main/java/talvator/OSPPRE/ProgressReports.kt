package talvator.OSPPRE

/**
 * Progress reports under the names some callers use.
 */

/** Reports [amount], a fraction of the whole work; the same as [ProgressListener.onProgress]. */
fun ProgressListener.update(amount: Fraction) = onProgress(amount)

/** Reports a number of percent of the whole work: 25 is a quarter. */
fun ProgressListener.report(percent: Fraction) = onProgress(percent / Fraction.fromDouble(100.0))

/** Reports one whole step of work; a [ScaledCallback] turns it into the step's share of the whole. */
fun ProgressListener.advance() = onProgress(Fraction.One)
