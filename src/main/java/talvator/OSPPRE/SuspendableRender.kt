package talvator.OSPPRE

/**
 * Writes something out to a file, suspending while it works. Implementations give one of the two
 * methods; each calls the other.
 */
interface SuspendableRender {
    suspend fun render(file: DataFile): Unit = writeGeoTiff(file)

    /** The same as [render]. */
    suspend fun writeGeoTiff(file: TempFile): Unit = render(file)
}
