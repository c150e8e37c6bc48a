package talvator.OSPPRE

/** Settings of a [JsonFormat]: [explicitNulls] writes null properties instead of leaving them out. */
class JsonConfiguration(val explicitNulls: Boolean = true)
