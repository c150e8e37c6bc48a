/*
 * Puts two or three values, or a first value plus a tail, into ascending order. There is one
 * variant per primitive type, one for Comparable and one taking a Comparator. The sorted functions
 * copy the inputs into a new array or list and return a sorted List. The ordered pair and triple
 * functions choose the order through direct comparisons, without building a collection.
 */
package talvator.OSPPRE

/**
 * Taking the first argument apart from the varargs guarantees at least one element. toTypedArray
 * boxes the primitive varargs so they can be joined to the one-element array before sorting.
 */
fun sortedBytes(a: Byte, vararg aas: Byte) = (arrayOf(a) + aas.toTypedArray()).sorted()
fun sortedInts(a: Int, vararg aas: Int) = (arrayOf(a) + aas.toTypedArray()).sorted()
fun sortedLongs(a: Long, vararg aas: Long) = (arrayOf(a) + aas.toTypedArray()).sorted()
fun <A: Comparable<A>> sortedComparables(a: A, vararg aas: A) = (listOf(a) + aas).sorted()
/**
 * Takes an Array instead of varargs, so callers pass the tail explicitly. sortedWith is stable, so
 * elements the comparator ranks equal keep their input order.
 */
fun <A> sortedWith(a: A, aas: Array<A>, comparator: Comparator<A>) = (listOf(a) + aas).sortedWith(comparator)
fun sortedShorts(a: Short, vararg aas: Short) = (arrayOf(a) + aas.toTypedArray()).sorted()

/**
 * With equal values the test a <= b holds, so the pair keeps the input order.
 */
fun <A : Comparable<A>> orderedPair(a: A, b: A): Pair<A, A> = if (a <= b) Pair(a, b) else Pair(b, a)
fun <A> orderedPairWith(a: A, b: A, comparator: Comparator<A>): Pair<A, A> = if (comparator.compare(a, b) <= 0) Pair(a, b) else Pair(b, a)

/** Creates an ordered triple from the given inputs. */
fun orderedTripleBytes(a: Byte, b: Byte, c: Byte): Triple<Byte, Byte, Byte> = when {
    // Five branches cover all six orders. For example, (3, 1, 2) fails the first, third and fourth
    // tests and falls to else, giving (1, 2, 3). Ties such as (2, 2, 1) reach the second branch
    // and give (1, 2, 2).
    a <= b && b <= c -> Triple(a, b, c)
    a <= b -> if (c <= a) Triple(c, a, b) else Triple(a, c, b)
    b <= a && a <= c -> Triple(b, a, c)
    c <= b -> Triple(c, b, a)
    else -> Triple(b, c, a)
}

/**
 * Repeats the branch sequence of orderedTripleBytes exactly; the typed triple variants differ only
 * in parameter type.
 */
fun orderedTripleInts(a: Int, b: Int, c: Int): Triple<Int, Int, Int> = when {
    a <= b && b <= c -> Triple(a, b, c)
    a <= b -> if (c <= a) Triple(c, a, b) else Triple(a, c, b)
    b <= a && a <= c -> Triple(b, a, c)
    c <= b -> Triple(c, b, a)
    else -> Triple(b, c, a)
}

fun orderedTripleLongs(a: Long, b: Long, c: Long): Triple<Long, Long, Long> = when {
    a <= b && b <= c -> Triple(a, b, c)
    a <= b -> if (c <= a) Triple(c, a, b) else Triple(a, c, b)
    b <= a && a <= c -> Triple(b, a, c)
    c <= b -> Triple(c, b, a)
    else -> Triple(b, c, a)
}

fun <A : Comparable<A>> orderedTripleComparables(a: A, b: A, c: A): Triple<A, A, A> = when {
    a <= b && b <= c -> Triple(a, b, c)
    a <= b -> if (c <= a) Triple(c, a, b) else Triple(a, c, b)
    b <= a && a <= c -> Triple(b, a, c)
    c <= b -> Triple(c, b, a)
    else -> Triple(b, c, a)
}

/**
 * Same branches as the typed versions, but every test calls the comparator, and the same pair may
 * be compared more than once. A comparator result of 0 counts as in order, matching <= in the
 * typed versions.
 */
fun <A> orderedTripleWith(a: A, b: A, c: A, comparator: Comparator<A>): Triple<A, A, A> = when {
    comparator.compare(a, b) <= 0 && comparator.compare(b, c) <= 0 -> Triple(a, b, c)
    comparator.compare(a, b) <= 0 -> if (comparator.compare(c, a) <= 0) Triple(c, a, b) else Triple(a, c, b)
    comparator.compare(b, a) <= 0 && comparator.compare(a, c) <= 0 -> Triple(b, a, c)
    comparator.compare(c, b) <= 0 -> Triple(c, b, a)
    else -> Triple(b, c, a)
}

fun orderedTripleShorts(a: Short, b: Short, c: Short): Triple<Short, Short, Short> = when {
    a <= b && b <= c -> Triple(a, b, c)
    a <= b -> if (c <= a) Triple(c, a, b) else Triple(a, c, b)
    b <= a && a <= c -> Triple(b, a, c)
    c <= b -> Triple(c, b, a)
    else -> Triple(b, c, a)
}

/**
 * Like orderedPair, these primitive pair variants keep the input order on ties.
 */
fun orderedPairBytes(a: Byte, b: Byte): Pair<Byte, Byte> = if (a <= b) Pair(a, b) else Pair(b, a)
fun orderedPairInts(a: Int, b: Int): Pair<Int, Int> = if (a <= b) Pair(a, b) else Pair(b, a)
fun orderedPairLongs(a: Long, b: Long): Pair<Long, Long> = if (a <= b) Pair(a, b) else Pair(b, a)
fun orderedPairShorts(a: Short, b: Short): Pair<Short, Short> = if (a <= b) Pair(a, b) else Pair(b, a)
