package talvator.OSPPRE

import java.io.File

/**
 * Makes files in the system's temporary directory.
 */
object TempFileFactory {
    /** A new empty file whose name starts with [prefix] and ends with [suffix]. */
    fun createTempFile(prefix: String, suffix: String): TempFile = TempFile(File.createTempFile(prefix, suffix).path)
}
