package talvator.OSPPRE

/**
 * The exception for an element index a serializer does not know.
 */
typealias UnknownFieldException2 = UnknownFieldException
