package talvator.OSPPRE

/** A builder of a format of [T] values; [Self] is the builder's own type. */
interface FormatBuilder<T, Self> {
    fun getBuilder(): ValueBuilder<T>

    /** A builder of the same kind with no parts. */
    fun createEmpty(): Self
}

/** Adds parts over the date and time fields. */
interface FieldBuilder {
    fun addDateStructure(structure: Structure<DateFields>)
    fun addTimeStructure(structure: Structure<TimeFields>)
}

/** Adds a whole format as a part. */
interface NestedBuilder {
    fun addFormat(format: ObjectFormat<FormatValue>)
}

interface FormatOptions {
    /** Adds the comment part. */
    interface Callback {
        fun addComment()
    }
}
