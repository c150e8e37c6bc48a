package talvator.OSPPRE;

/**
 * The step after the rendezvous points.
 */
public final class DefaultPaneReceiver {

    /** No rendezvous point was added: the map items to use as rendezvous points come next. */
    public static final String SHOW_RECEIVER_ACTION = RendezvousZoneDropDownReceiver.receiverAction;

    private DefaultPaneReceiver() {
    }
}
