/*
 * Declares an empty, deprecated function whose call has no effect.
 */
package talvator.OSPPRE

@Deprecated(
  message = "arrow.continuation is being discontinued and will be removed in the next version in favor of the Effect/ EagerEffect Runtime. If you depend on low-level APIs as in arrow.continuation, feel free to write us in the Kotlin Slack channel for guidance."
)
fun noOp() {}
