package talvator.OSPPRE

/** What a task run reports its progress to: the Units of that run. */
typealias ProgressNotifier = Units

/** Runs [task] with the listener [notifier] gives for the whole of the work. */
internal suspend fun <A> runWithUnit(task: Task<Unit, A>, notifier: ProgressNotifier): A =
    task.execute(Unit, notifier.listenerFor(Fraction.One))
