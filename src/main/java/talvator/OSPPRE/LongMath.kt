/*
 * Overflow-aware long arithmetic. multiplyOrZero flags overflowing products, and multiplyDivide
 * returns the quotient and remainder of x*y/divisor, falling back to a 128-bit product and bitwise
 * division when 64 bits overflow. divideWide builds (x*y + addend)/divisor on top of
 * multiplyDivide.
 */
package talvator.OSPPRE

/**
 * Holds 10^0 through 10^9, every power of ten that fits in an Int.
 */
private val POWERS_OF_TEN = intArrayOf(
    1,
    10,
    100,
    1000,
    10000,
    100000,
    1000000,
    10000000,
    100000000,
    1000000000
)

fun powersOfTen(): IntArray {
    // Returns the shared table itself, so writes by a caller change it for everyone.
    return POWERS_OF_TEN
}

fun divideWide(x: Long, y: Long, addend: Long, divisor: Long): Long {
    var x = x
    var addend = addend
    // Moving one y between x and addend keeps x*y + addend unchanged, since (x-1)*y + (addend+y)
    // equals x*y + addend.
    if (x > 0 && addend < 0) {
        x--
        addend += y
    } else if (x < 0 && addend > 0) {
        x++
        addend -= y
    }
    if (x == 0L) return addend / divisor
    val result = multiplyDivide(x, y, divisor)
    // Example: divideWide(6, 7, 3, 4) gives result (10, 2), then 10 + 3/4 + (3%4 + 2)/4 = 10 + 0 +
    // 1 = 11, which is 45/4.
    return LongArithmetic.add(
        result.first,
        LongArithmetic.add(
            addend / divisor,
            LongArithmetic.add(addend % divisor, result.second) / divisor
        )
    )
}

fun multiplyDivide(x: Long, y: Long, divisor: Long): LongPair {
    if (x == 0L || y == 0L) {
        return LongPair(0L, 0L)
    }
    // A zero here can only mean overflow, because zero factors returned early.
    val product = multiplyOrZero(x, y)
    if (product != 0L) {
        return LongPair(product / divisor, product % divisor)
    }
    if (y == divisor) {
        return LongPair(x, 0L)
    }
    if (x == divisor) {
        return LongPair(y, 0L)
    }
    // 128-bit product split into a low word a0 and a high word a1
    val xSign = if (x < 0) -1L else 0L
    val ySign = if (y < 0) -1L else 0L
    val m0 = x and 0xffffffffL
    val m1 = x shr 32 and 0xffffffffL
    val m2 = y and 0xffffffffL
    val m3 = y shr 32 and 0xffffffffL
    val mlow = xSign * m2 + m1 * m3 + ySign * m0
    val p0 = m0 * m2
    val p1 = m1 * m2
    val p2 = m3 * m0
    val q0 = (p1 and 0xffffffffL) + (p2 and 0xffffffffL) + (p0 shr 32 and 0xffffffffL)
    val q1 = (q0 shr 32 and 0xffffffffL) + (mlow and 0xffffffffL) +
            (p1 shr 32 and 0xffffffffL) + (p2 shr 32 and 0xffffffffL)
    var a0 = (q0 and 0xffffffffL shl 32) or (p0 and 0xffffffffL)
    var a1 = (q1 and 0xffffffffL) or
            (((q1 shr 32 and 0xffffffffL) + (mlow shr 32 and 0xffffffffL) +
                    (xSign * m3 + m1 * ySign and 0xffffffffL)) shl 32)
    // A set top bit means the 128-bit product is negative; it is negated in two's complement,
    // carrying into a1 when a0 wraps to zero.
    val signsDiffer = a1 shr 63 and 1L == 1L
    if (signsDiffer) {
        a0 = a0.inv() + 1
        a1 = a1.inv()
        if (a0 == 0L) a1++
    }
    // Bitwise long division of the 128-bit magnitude
    var n = 0L
    var remainder = 0L
    for (i in 127 downTo 0) {
        remainder = remainder shl 1 or ((if (i < 64) a0 shr i else a1 shr i - 64) and 1L)
        if (remainder >= divisor || remainder < 0) {
            remainder -= divisor
            // A quotient bit at position 63 or above cannot fit in a signed long.
            if (i >= 63) throw ArithmeticException("The result of a multiplication followed by division overflows a long")
            n = n or (1L shl i)
        }
    }
    // The sign is restored on both quotient and remainder.
    return if (signsDiffer) LongPair(-n, -remainder) else LongPair(n, remainder)
}

fun toIntSaturated(value: Long): Int {
    // Clamps to the Int range, e.g. 3_000_000_000 becomes Int.MAX_VALUE.
    return if (value > Int.MAX_VALUE) Int.MAX_VALUE else if (value < Int.MIN_VALUE) Int.MIN_VALUE else value.toInt()
}

private fun highWord(value: Long): Long {
    return value shr 32 and 0xffffffffL
}

private fun lowWord(value: Long): Long {
    return value and 0xffffffffL
}

private fun bitAt(value: Long, index: Int): Long {
    return value shr index and 1L
}

/**
 * Returns x*y + addend through LongArithmetic, not a quotient, after the same sign adjustment as
 * divideWide.
 */
fun divideLong(x: Long, y: Long, addend: Long): Long {
    var x = x
    var addend = addend
    if (x > 0 && addend < 0) {
        x--
        addend += y
    } else if (x < 0 && addend > 0) {
        x++
        addend -= y
    }
    return LongArithmetic.add(
        LongArithmetic.multiply(x, y),
        addend
    )
}

fun multiplyOrZero(a: Long, b: Long): Long {
    // Returns 0 instead of the product when the multiplication overflows.
    if (b == -1L) {
        // Handling -1 separately keeps Long.MIN_VALUE * -1 from reaching the division check below.
        return if (a == Long.MIN_VALUE) 0 else -a
    }
    if (b == 1L) {
        return a
    }
    val result = a * b
    if (result / b != a) {
        return 0
    }
    return result
}
