/*
 * Predicate that passes when the getter's result equals the expected value.
 */
package talvator.OSPPRE

public class ExpectedValuePredicate<T, E>(private val expectedValue: E, private val getter: (T) -> E): Predicate<T> {
    override fun test(value: T): Boolean = getter(value) == expectedValue
}
