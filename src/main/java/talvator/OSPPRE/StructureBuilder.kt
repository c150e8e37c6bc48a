package talvator.OSPPRE

/** Collects the parts of a format in order. */
class StructureBuilder<T> {
    private val parts = ArrayList<Structure<T>>()

    fun add(structure: Structure<T>) {
        parts.add(structure)
    }

    /** The format of the parts added so far. */
    fun build(): Format<T> = Format(parts.toList())
}

/** The builder of the parts of a value format. */
typealias ValueBuilder<T> = StructureBuilder<T>
