package talvator.OSPPRE;

/**
 * A point at which an {@link EventListener2} is told of an event.
 */
public interface EventPoint {
}
