package talvator.OSPPRE

/**
 * A value computed on first use: Kotlin's Lazy.
 */
typealias LazyValue<T> = Lazy<T>
