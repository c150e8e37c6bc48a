package talvator.OSPPRE

/**
 * The arithmetic a search needs on its costs: zero, addition and order.
 */
class CostOps<C>(val zero: C, val add: (C, C) -> C, val comparator: Comparator<C>) {
    companion object {
        fun forDouble(): CostOps<Double> = CostOps(0.0, Double::plus, naturalOrder())
    }
}
