package talvator.OSPPRE

/** A value of a [FormatAdapter]: the fields it holds. */
class FormatValue(val intermediate: Intermediate)
