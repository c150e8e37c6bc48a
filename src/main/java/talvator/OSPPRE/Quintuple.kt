/*
 * Holds five values of independent types with data-class equality, hashing, copy and componentN,
 * but prints them labelled a to e.
 */
package talvator.OSPPRE

public data class Quintuple<A, B, C, D, E> public constructor(
  public final val first: A,
  public final val second: B,
  public final val third: C,
  public final val fourth: D,
  public final val fifth: E
) {

  public override fun toString(): String =
      "Quintuple(a=$first, b=$second, c=$third, d=$fourth, e=$fifth)"

}
