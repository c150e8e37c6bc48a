package talvator.OSPPRE

/**
 * The order in which rotations about the axes are applied; ZYX is yaw about z, then pitch about
 * y, then roll about x.
 */
enum class EulerOrder {
    ZYX,
}
