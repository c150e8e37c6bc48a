package talvator.OSPPRE;

/**
 * Names the actions of the lost person instance steps that are built from it.
 */
public final class DropDownActions {

    private DropDownActions() {
    }
}
