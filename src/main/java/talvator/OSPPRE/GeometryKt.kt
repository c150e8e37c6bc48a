package talvator.OSPPRE

/** Creates the edge from this point to [other]. */
infix fun GeoPoint.lineTo(other: GeoPoint): GeoEdge = GeoEdge(this, other, vectorBetween(other))

/** Computes the vector from this point to [other]. */
infix fun GeoPoint.vectorBetween(other: GeoPoint): PolarVector =
    PolarVector(distanceTo(other), bearingTo(other))

/** Gets the point that is this distance along an imaginary vector. */
operator fun GeoPoint.plus(vector: PolarVector): GeoPoint = displace(vector)

/** Offset from this geopoint by the given polar vector. */
fun GeoPoint.displace(vector: PolarVector): GeoPoint =
    Geodesy.solve(this, vector.distance, vector.bearing)

/** Creates a new geopoint this distance away at this bearing. */
fun GeoPoint.destination(distance: Distance, bearing: Bearing): GeoPoint =
    displace(PolarVector(distance, bearing))

/** Construct a new KSerializer by mapping to the string representation. */
fun <A> createSerializer(
    name: String,
    fromString: (String) -> A,
    toString: (A) -> String,
): KSerializer<A> =
    object : KSerializer<A> {
        // Declared as a primitive string, so the value is always written as its string form and
        // never as a structure.
        override val descriptor: SerialDescriptor =
            SerialDescriptors.primitive(name, kotlinx.serialization.descriptors.PrimitiveKind.STRING)

        // Any exception fromString throws on a malformed string propagates out of deserialize.
        override fun deserialize(decoder: Decoder): A = fromString(decoder.decodeString())

        override fun serialize(encoder: Encoder, value: A) {
            encoder.encodeString(toString(value))
        }
    }
