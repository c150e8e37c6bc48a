package talvator.OSPPRE

/**
 * Reads a part A of a whole S, and writes a part B into an S, giving a T.
 */
interface Lens<S, T, A, B> {
    fun get(source: S): A
    fun set(source: S, focus: B): T

    companion object {
        fun <S, T, A, B> create(get: (S) -> A, set: (S, B) -> T): Lens<S, T, A, B> = object : Lens<S, T, A, B> {
            override fun get(source: S): A = get(source)
            override fun set(source: S, focus: B): T = set(source, focus)
        }
    }
}
