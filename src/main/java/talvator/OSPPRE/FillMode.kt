/*
 * Enumerates three fill modes, NONE, ZERO and SPACE, with no data or behavior attached.
 */
package talvator.OSPPRE

enum class FillMode
{
    NONE,
    ZERO,
    SPACE
}
