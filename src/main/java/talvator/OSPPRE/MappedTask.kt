/*
 * Changes a task's output type by applying transform to its result after execution.
 */
package talvator.OSPPRE

public class MappedTask<A, B, C>(
    private val transform: (B) -> C,
    private val task: Task<A, B>,
) : Task<A, C> {
    override suspend fun execute(input: A, listener: ProgressListener): C =
        transform(task.execute(input, listener))
}
