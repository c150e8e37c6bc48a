package talvator.OSPPRE

/**
 * A [Board] that reads the cells of a band as values of [type].
 */
class NumericBoard<V>(private val type: RasterWriter<V, *>) : Board<V> {
    private var band: LazyValue<GdalBand>? = null

    override fun fill(value: LazyValue<GdalBand>) {
        band = value
    }

    /** Throws when no band was filled in. */
    override fun at(x: Int, y: Int): V = with(type) {
        checkNotNull(band) { "board is empty" }.value.getValueAt(GridPoint(x, y))
    }

    override fun clear() {
        band = null
    }
}
