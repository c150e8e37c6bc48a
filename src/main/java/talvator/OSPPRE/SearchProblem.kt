package talvator.OSPPRE

/**
 * A path search over graphs of type [G] between points of type [P], with extra input [I] and a
 * result [R], offered under an [identifier] and a display [name].
 */
interface SearchProblem<G, I, P, R> {
    val identifier: String

    val name: String

    /** The search as a pipeline stage. */
    fun toStage(): Stage<Request<out G, I, P>, R?>

    /** The result from [start] to [goal], or null when there is none. */
    suspend fun search(graph: G, input: I, start: P, goal: P): R?

    /** What a search is asked for. */
    data class Request<out G, I, P>(val graph: G, val input: I, val start: P, val goal: P)
}
