package talvator.OSPPRE

/**
 * A data file on disk, under the name some callers use.
 */
typealias DataFile = FilePath
