package talvator.OSPPRE;

/**
 * Steps of the exclusion zone entry.
 */
public final class DropDownState {

    /** The known zones are entered: the discovered zones come next. */
    public static final String KNOWN_ZONES = DiscoveredExclusionZonesDropDown.SHOW_RECEIVER_ACTION;

    private DropDownState() {
    }
}
