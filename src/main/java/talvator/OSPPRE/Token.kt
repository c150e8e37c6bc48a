/*
 * Provides a stateless marker object whose equality is identity, since equals is not overridden;
 * toString shows its hash code in hexadecimal.
 */
package talvator.OSPPRE

@Deprecated(message = "arrow.continuation is being discontinued and will be removed in the next version in favor of the Effect/ EagerEffect Runtime. If you depend on low-level APIs as in arrow.continuation, feel free to write us in the Kotlin Slack channel for guidance.")
public class Token public constructor() {

  public override fun toString(): String = "Token(${this.hashCode().toString(16)})"

}
