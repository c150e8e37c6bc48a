package talvator.OSPPRE;

/**
 * Actions of the main panel's new instance button.
 */
public final class CreationActions {

    /** Starts a new lost person instance at its first step, the name and time. */
    public static final String CREATE_LPI_ACTION = LostPersonTimeDropDown.SHOW_LP_TIME_ACTION;

    private CreationActions() {
    }
}
