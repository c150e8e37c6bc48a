/*
 * Declares a limit of 10 that only code in this same file can see.
 */
package talvator.OSPPRE

private const val LIMIT = 10
