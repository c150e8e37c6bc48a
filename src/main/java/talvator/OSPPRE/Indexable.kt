package talvator.OSPPRE

/** A value that carries its own index. */
interface Indexable<X> {
    val index: X
}
