package talvator.OSPPRE;

/**
 * What a node collector is handed besides the overlay and the printer; the overlay itself locates
 * the points, so the collector reads nothing from it.
 */
public class CollectorContext {
}
