/*
 * Declares a callback that receives an event point together with an integer index.
 */
package talvator.OSPPRE;

public interface EventListener2 extends ListenerBase{
  public void onEvent(EventPoint point, int index);
}
