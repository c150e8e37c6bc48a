/*
 * Write modes; APPEND is the only constant.
 */
package talvator.OSPPRE;

@Experimental2
@Experimental
@Internal2
public enum WriteMode {
  APPEND
}
