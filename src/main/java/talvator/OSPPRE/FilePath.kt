package talvator.OSPPRE

/**
 * The path of a file or directory, as text.
 */
data class FilePath(val path: String)
