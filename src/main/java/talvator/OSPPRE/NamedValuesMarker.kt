package talvator.OSPPRE

/** Marks an annotation class whose uses are recorded in the serial descriptor; kotlinx.serialization serves it. */
typealias NamedValuesMarker = kotlinx.serialization.SerialInfo
