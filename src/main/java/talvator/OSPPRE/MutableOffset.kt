package talvator.OSPPRE

/**
 * A mutable offset that can copy itself.
 */
interface MutableOffset<T> : Copyable<T>
