/*
 * Pairs a longitude with a latitude as a value type and serializes it with kotlinx.serialization
 * as a two-field structure. Two factories build a point, and Serializer writes latitude then
 * longitude in degrees and reads them back by element index, rebuilding each from an Angle.
 */
package talvator.OSPPRE

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * A point on the earth's surface.
 */
data class GeoPoint(val longitude: Longitude, val latitude: Latitude) {
    companion object {
        /** Longitude first, then latitude. */
        fun of(longitude: Longitude, latitude: Latitude): GeoPoint = GeoPoint(longitude, latitude)

        /**
         * Lets callers write GeoPoint[longitude, latitude].
         */
        operator fun get(longitude: Longitude, latitude: Latitude): GeoPoint = GeoPoint(longitude, latitude)
    }

    /** Writes the latitude and longitude in degrees. */
    object Serializer : KSerializer<GeoPoint> {
        /**
         * Element index 0 is latitude and 1 is longitude; serialize and deserialize rely on these
         * same indices, so this order must not change.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("GeoPoint") {
            element<Double>("latitude")
            element<Double>("longitude")
        }

        override fun serialize(encoder: Encoder, value: GeoPoint) = encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.latitude.degrees)
            encodeDoubleElement(descriptor, 1, value.longitude.degrees)
        }

        override fun deserialize(decoder: Decoder): GeoPoint = decoder.decodeStructure(descriptor) {
            // A field missing from the input leaves its value as NaN.
            var latitude = Double.NaN
            var longitude = Double.NaN
            while (true) {
                // -1 is the decoder's done marker; any other unknown index throws.
                when (val i = decodeElementIndex(descriptor)) {
                    0 -> latitude = decodeDoubleElement(descriptor, 0)
                    1 -> longitude = decodeDoubleElement(descriptor, 1)
                    -1 -> break
                    else -> throw UnknownFieldException(i)
                }
            }
            val angle = Angle.fromDegrees(0.0)
            GeoPoint(Longitude.of(angle.withDegrees(longitude)), Latitude.of(angle.withDegrees(latitude)))
        }
    }
}
