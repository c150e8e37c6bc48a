/*
 * Lets an edge made of two points and a vector be encoded and decoded through
 * kotlinx.serialization. Serializer2 declares three required elements, start, end and vector, at
 * indices 0 to 2. Decoding reads them either in fixed order or by index, keeping a bit mask of
 * which arrived, and fails if any is absent. Encoding delegates to writeSelf, which writes the
 * same indices in order.
 */
package talvator.OSPPRE

@Serializable
data class GeoEdge(
    val start: GeoPoint,
    val end: GeoPoint,
    val vector: GeoVector
) {

    object Serializer2 : GeneratedSerializer<GeoEdge> {
        override val descriptor: SerialDescriptor

        init {
            // The indices given to addElement here must match those used in deserialize and
            // writeSelf.
            val descriptor = PluginGeneratedSerialDescriptor("com.partech.support.GeoEdge", this, 3)
            descriptor.addElement("start", false)
            descriptor.addElement("end", false)
            descriptor.addElement("vector", false)
            this.descriptor = descriptor
        }

        /**
         * Array order follows the element indices: point, point, vector.
         */
        public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(GeoPoint.Serializer, GeoPoint.Serializer, GeoVector.Serializer)

        public override fun deserialize(decoder: Decoder): GeoEdge =
            descriptor.let { desc ->
                val reader = decoder.beginStructure(desc)
                var start: GeoPoint? = null
                var end: GeoPoint? = null
                var vector: GeoVector? = null
                var index: Int
                if (reader.decodeSequentially()) {
                    start = reader.decodeSerializableElement(desc, 0, GeoPoint.Serializer, null)
                    end = reader.decodeSerializableElement(desc, 1, GeoPoint.Serializer, null)
                    vector = reader.decodeSerializableElement(desc, 2, GeoVector.Serializer, null)
                    // The sequential path reads every element, so all three presence bits (0x1,
                    // 0x2, 0x4) are set at once.
                    index = 7
                } else {
                    index = 0
                    var vert = true
                    loop@ while (vert) {
                        // -1 is the decoder's signal that no elements remain.
                        val cursor = reader.decodeElementIndex(desc)
                        when (cursor) {
                            -1 -> vert = false
                            0 -> {
                                // A repeated key is decoded again, with the earlier value passed
                                // in as the previous value.
                                start = reader.decodeSerializableElement(desc, 0, GeoPoint.Serializer, start)
                                // Each element sets its own bit: start 0x1, end 0x2, vector 0x4.
                                index = index or 0x1
                                continue@loop
                            }
                            1 -> {
                                end = reader.decodeSerializableElement(desc, 1, GeoPoint.Serializer, end)
                                index = index or 0x2
                                continue@loop
                            }
                            2 -> {
                                vector = reader.decodeSerializableElement(desc, 2, GeoVector.Serializer, vector)
                                index = index or 0x4
                                continue@loop
                            }
                            else -> throw UnknownFieldException(cursor)
                        }
                    }
                }
                reader.endStructure(desc)
                // All three elements are required
                if (7 != (index and 7)) {
                    // For example, if vector never arrives, index is 3, and 3 and 7 gives 3, not
                    // 7, so this throws before construction.
                    SerialHelpers.throwMissingField(index, 7, desc)
                }
                // The non-null assertions hold because the mask check above confirmed all three
                // elements were decoded.
                GeoEdge(start!!, end!!, vector!!)
            }

        public override fun serialize(encoder:
                                      Encoder,
                                      value:
                                      GeoEdge
        ) {
            descriptor.let { desc ->
                var structureEncoder = encoder.beginStructure(desc)
                // Writing is kept in writeSelf so the element order lives in one place.
                GeoEdge.writeSelf(
                    value,
                    structureEncoder,
                    desc
                )
                structureEncoder.endStructure(desc)
            }
        }
    }

    companion object {
        /**
         * Returns the singleton object, so every caller shares one descriptor.
         */
        fun serializer(): KSerializer<GeoEdge> = Serializer2

        @JvmStatic
        fun writeSelf(self: GeoEdge,
                      output: CompositeEncoder,
                      serialDesc: SerialDescriptor
        ) {
            output.encodeSerializableElement(serialDesc, 0, GeoPoint.Serializer, self.start)
            output.encodeSerializableElement(serialDesc, 1, GeoPoint.Serializer, self.end)
            output.encodeSerializableElement(serialDesc, 2, GeoVector.Serializer, self.vector)
        }
    }
}
