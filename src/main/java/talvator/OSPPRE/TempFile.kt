package talvator.OSPPRE

/**
 * A file written for a while and then thrown away, under the name some callers use.
 */
typealias TempFile = FilePath
