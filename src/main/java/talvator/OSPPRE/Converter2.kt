package talvator.OSPPRE

/**
 * Basic interface for converters.
 */
interface Converter2<out X: Any, in A: Any> {
    /**
     * Convert a value to another.
     *
     * @param value The value to convert.
     * @return The converted value.
     */
    fun convert(value: A): X

}
