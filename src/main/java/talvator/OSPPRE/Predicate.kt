package talvator.OSPPRE

/** A test on one value; the JDK's predicate. */
typealias Predicate<T> = java.util.function.Predicate<T>
