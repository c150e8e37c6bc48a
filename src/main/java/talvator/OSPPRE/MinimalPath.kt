package talvator.OSPPRE

/** A minimal path is a list of points and the cost required to follow this path. */
data class MinimalPath<Pt, C>(val cost: C, val path: List<Pt>)
