package talvator.OSPPRE

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

interface Task<in A, out B> {

    suspend fun execute(
        input: A,
        progressListener: ProgressListener = ProgressListener.None,
    ): B

    /**
     * Execute this task, then execute `other` with its result and return the result
     */
    fun <C> then(other: Task<B, C>): Task<A, C> = ThenTask(
        firstTask = this,
        secondTask = other,
    )

    companion object Tasks {

        fun <A, B> fromFunction(run: suspend (ProgressListener, A) -> B): Task<A, B> {
            return FunctionTask(run)
        }

        /**
         * Creates a single Task which executes `tasks` in parallel
         * and returns a list containing the result of each individual task
         */
        fun <A, B> parallel(tasks: List<Task<A, B>>): Task<A, List<B>> =
            ParallelTask(tasks)

        /**
         * Creates a single Task which executes each of `tasks` in parallel
         * and returns a list containing the result of each individual task
         */
        fun <A, B> parallelOf(vararg tasks: Task<A, B>): Task<A, List<B>> =
            parallel(tasks.toList())

        /**
         * Creates a single Task which executes `tasks` sequentially
         * and returns a list containing the result of each individual task
         */
        fun <A, B> sequence(tasks: List<Task<A, B>>): Task<A, List<B>> =
            SequentialTask(tasks)

        suspend fun <A> runAsync(
            progressNotifier: ProgressNotifier,
            taskFactory: () -> Task<Unit, A>
        ): A =
            GlobalScope.async(Dispatchers.Default) { runWithUnit(taskFactory(), progressNotifier) }.await()

        fun <A> runBlocking(
            progressNotifier: ProgressNotifier,
            block: () -> Task<Unit, A>
        ): A =
            kotlinx.coroutines.runBlocking {
                GlobalScope.async(Dispatchers.Default) { runWithUnit(block(), progressNotifier) }.await()
            }

        private class FunctionTask<A, B>(val function: suspend (ProgressListener, A) -> B) : Task<A, B> {
            override suspend fun execute(input: A, progressListener: ProgressListener): B =
                function(
                    progressListener,
                    input
                )
        }

        private class ParallelTask<A, B>(val tasks: List<Task<A, B>>) : Task<A, List<B>> {

            override suspend fun execute(input: A, progressListener: ProgressListener): List<B> {
                return coroutineScope {
                    // Results keep the order of `tasks`, not completion order. Under
                    // coroutineScope, if one task fails, the others are cancelled and the failure
                    // is rethrown; an empty list yields an empty list. All tasks share one
                    // progressListener concurrently.
                    tasks.map { async { it.execute(input, progressListener) } }.map { it.await() }
                }
            }

        }

        private class SequentialTask<A, out B>(val tasks: List<Task<A, B>>) : Task<A, List<B>> {
            override suspend fun execute(input: A, progressListener: ProgressListener): List<B> {
                // run multiple tasks sequentially, passing `input` to each of them and returning a list containing
                // the result of each task

                return tasks.fold(listOf<B>()) { ls, task ->
                    val rsp = task.execute(input, progressListener)
                    ls + rsp
                }
            }
        }
    }
}

private class ThenTask<A, B, C>(val firstTask: Task<A, B>, val secondTask: Task<B, C>) : Task<A, C> {
    override suspend fun execute(input: A, progressListener: ProgressListener): C {
        val firstResult = firstTask.execute(input, progressListener)

        // Runs only after firstTask completes, with the same progressListener.
        val result = secondTask.execute(firstResult, progressListener)

        return result
    }
}
