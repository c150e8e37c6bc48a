package talvator.OSPPRE

/**
 * Writes something out to a file, suspending while it works.
 */
interface SuspendableRender {
    suspend fun render(file: DataFile)
}
