/*
 * Adapts a format over Intermediate values into a FormatBase that works on FormatValue wrappers:
 * extract unwraps the intermediate, wrap boxes it back, and defaults come from
 * IntermediateDefaults. The nested Builder collects date structures, time structures, embedded
 * adapter formats and comment markers into a single ValueBuilder.
 */
package talvator.OSPPRE

import talvator.OSPPRE.Format as Encoder

class FormatAdapter(actualFormat: Encoder<in Intermediate>) : FormatBase<FormatValue, Intermediate>() {
    /**
     * The cast drops the in-projection so getFormat can return the invariant type, and erasure
     * leaves it unchecked at runtime.
     */
    private val format: Encoder<Intermediate> = actualFormat as Encoder<Intermediate>

    override fun extract(value: FormatValue): Intermediate { return value.intermediate }
    override fun wrap(intermediate: Intermediate): FormatValue { return FormatValue(intermediate) }
    override fun getFormat(): Encoder<Intermediate> { return format }
    override fun createDefault(): Intermediate { return IntermediateDefaults.create() }

    class Builder(private val actualBuilder: ValueBuilder<Intermediate>) :
        FormatBuilder<Intermediate, FormatAdapter.Builder>,
        FieldBuilder,
        NestedBuilder,
        FormatOptions.Callback {

        override fun getBuilder(): ValueBuilder<Intermediate> { return actualBuilder }
        /**
         * The new builder gets its own fresh ValueBuilder, so nothing added here appears in it.
         */
        override fun createEmpty(): Builder { return Builder(ValueBuilder()) }

        override fun addDateStructure(structure: Structure<DateFields>) { getBuilder().add(structure) }
        override fun addTimeStructure(structure: Structure<TimeFields>) { getBuilder().add(structure) }

        // Only formats of this kind can be embedded; others are ignored.
        override fun addFormat(format: ObjectFormat<FormatValue>) {
            if (format is FormatAdapter) { getBuilder().add(format.getFormat()) }
        }

        override fun addComment() {
            getBuilder().add(Present(Comment(NullValue.all())))
        }
    }
}
