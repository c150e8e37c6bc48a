package talvator.OSPPRE;

/**
 * The step after the rendezvous points.
 */
public final class GeospatialInputReceiver {

    /** The geospatial inputs are entered: the map items to use as rendezvous points come next. */
    public static final String ACTION = RendezvousZoneDropDownReceiver.receiverAction;

    private GeospatialInputReceiver() {
    }
}
