/*
 * Runs, transforms, combines and scales tasks. A run starts from the listener that units gives for
 * Fraction.One. map and contramap wrap the task in MappedTask or ContraMappedTask, and the list
 * helpers build one task per element and then combine them.
 */
package talvator.OSPPRE

public suspend fun <B> Task<Unit, B>.run(units: Units) : B = execute(Unit, units.listenerFor(Fraction.One))

public fun <A, B, C> Task<A, B>.contramap(transform : (C) -> A) : Task<C, B> = ContraMappedTask(this, transform)

public suspend inline fun  <A, B> Task<A, B>.run(value: A, units: Units) : B = execute(value, units.listenerFor(Fraction.One))

public fun <A, B, C> Task<A, B>.map(transform: (B) -> C) : Task<A, C> = MappedTask(transform, this)

public fun <C, A, B> List<C>.toSequence(block: (C) -> Task<A, B>) : Task<A, List<B>> = Task.sequence(map(block))

public fun <C, A, B> List<C>.toAsyncSequence(block: (C) -> Task<A, B>) : Task<A, List<B>> = Task.parallel(map(block))

/**
 * Wraps the listener so the receiver number scales every progress report; with 0.5, a report of
 * 1/2 reaches the outer listener as 1/4.
 */
public fun <A, B> Number.scale(task : Task<A, B>) : Task<A, B> = object : Task<A, B> {
        override suspend fun execute(input: A, listener: ProgressListener): B = task.execute(input, ScaledCallback(listener, this@scale))
    }

public suspend fun <B> Task<Unit, B>.runLazy(units: Units) : B = Task.runAsync(units) { this }
