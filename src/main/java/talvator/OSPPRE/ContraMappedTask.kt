/*
 * Changes a task's input type by converting each input before delegating to the task.
 */
package talvator.OSPPRE

public class ContraMappedTask<A, B, C>(private val task: Task<A, B>, private val transform : (C) -> A) : Task<C, B> {
    override suspend fun execute(input: C, listener: ProgressListener): B = task.execute(transform(input), listener)
}
