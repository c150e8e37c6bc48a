package talvator.OSPPRE;

/**
 * The main panel's opening action under another name.
 */
public final class MainDropDown {

    public static final String SHOW_MAIN_RECEIVER_ACTION = ButtonAction.SHOW_MAIN_RECEIVER_ACTION;

    private MainDropDown() {
    }
}
