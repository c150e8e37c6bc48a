package talvator.OSPPRE

/**
 * Arguments of one call, held apart from the function: invoke applies that function to them.
 */
interface Invokable<in F, out R> {
    operator fun invoke(f: F): R
}
