/*
 * Describes a distance and bearing across the earth, and serializes any implementation with
 * kotlinx.serialization as two doubles. Serializer writes meters at index 0 and degrees true at
 * index 1, and reads them back in any order into a PolarVector, so the decoded type may differ
 * from the encoded one.
 */
package talvator.OSPPRE

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * A displacement over the earth's surface: how far, and in which direction.
 */
interface GeoVector {
    val distance: Distance
    val bearing: Bearing

    /** Writes the distance in meters and the bearing in degrees true; reads a [PolarVector]. */
    object Serializer : KSerializer<GeoVector> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("GeoVector") {
            element<Double>("meters")
            element<Double>("degreesTrue")
        }

        override fun serialize(encoder: Encoder, value: GeoVector) = encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.distance.inMeters)
            encodeDoubleElement(descriptor, 1, value.bearing.inDegreesTrue)
        }

        override fun deserialize(decoder: Decoder): GeoVector = decoder.decodeStructure(descriptor) {
            // Missing fields stay NaN and are passed on to Distance.fromMeters and
            // Bearing.fromDegrees.
            var meters = Double.NaN
            var degrees = Double.NaN
            while (true) {
                // The loop ends at -1, the decoder's done marker; any other unknown index throws
                // UnknownFieldException.
                when (val i = decodeElementIndex(descriptor)) {
                    0 -> meters = decodeDoubleElement(descriptor, 0)
                    1 -> degrees = decodeDoubleElement(descriptor, 1)
                    -1 -> break
                    else -> throw UnknownFieldException(i)
                }
            }
            PolarVector(Distance.fromMeters(meters), Bearing.fromDegrees(degrees))
        }
    }
}
