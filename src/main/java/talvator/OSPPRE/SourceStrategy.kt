package talvator.OSPPRE

/** How a [TypedSource] obtains its values of T. */
interface SourceStrategy<T>
