package talvator.OSPPRE;

/**
 * The step after the rendezvous points.
 */
public final class SettingsReceiver {

    /** The rendezvous points are entered: the map items to use as rendezvous points come next. */
    public static final String SHOW_SETTINGS_RECEIVER_ACTION = RendezvousZoneDropDownReceiver.receiverAction;

    private SettingsReceiver() {
    }
}
