package talvator.OSPPRE

/**
 * Builds searches step by step: the start state, then how to reach the neighbours of a state, the
 * cost of a step and, optionally, a heuristic.
 */
object Searches {
    fun newProblem(): NewProblem = NewProblem

    object NewProblem {
        fun <S> start(state: S): Builder<S> = Builder(state, null, null)
    }

    class Builder<S> internal constructor(
        private val start: S,
        private val neighbors: ((S) -> Iterable<S>)?,
        private val stepCost: ((SearchStep<S, Double>) -> Double)?
    ) {
        /** The builder itself: states stand for themselves in the search. */
        fun getProxies(): Builder<S> = this

        /** The states one step from a state. */
        fun lift(neighbors: (S) -> Iterable<S>): Builder<S> = Builder(start, neighbors, stepCost)

        /** The cost of a step, given the step into its destination. */
        fun extract(stepCost: (SearchStep<S, Double>) -> Double): Builder<S> = Builder(start, neighbors, stepCost)

        /** Adds the heuristic estimate from a state to the goal. */
        fun modify(heuristic: (S) -> Double): Guided<S> = Guided(this, heuristic)

        /** The search ordered by cost so far alone. */
        fun buildWithoutHeuristic(): Spec<S> = Guided(this) { 0.0 }.build()

        internal fun spec(heuristic: (S) -> Double): Spec<S> = Spec(
            start,
            checkNotNull(neighbors) { "no neighbour function: call lift" },
            checkNotNull(stepCost) { "no step cost: call extract" },
            heuristic
        )
    }

    class Guided<S> internal constructor(private val builder: Builder<S>, private val heuristic: (S) -> Double) {
        fun build(): Spec<S> = builder.spec(heuristic)
    }

    /** A built search. */
    class Spec<S> internal constructor(
        val start: S,
        val neighbors: (S) -> Iterable<S>,
        val stepCost: (SearchStep<S, Double>) -> Double,
        val heuristic: (S) -> Double
    )
}
