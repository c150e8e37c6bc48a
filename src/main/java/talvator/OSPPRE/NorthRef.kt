/*
 * Enumerates north references with short text labels, plus a fixed preference key string.
 */
package talvator.OSPPRE

enum class NorthRef(val label: String) {
    TrueNorth("TRUE"),
    MagNorth("MAG"),
    GridNorth("GRID");

    companion object {
        val prefKey = "rab_north_ref_pref"
    }
}
