package talvator.OSPPRE;

/**
 * Actions of the main panel's searches button.
 */
public final class SearchActions {

    /** Opens the list of the current instance's searches. */
    public static final String START_SEARCH_ACTION = ViewSearchesDropDown.SHOW_SEARCHES_ACTION;

    private SearchActions() {
    }
}
