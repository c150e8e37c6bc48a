package talvator.OSPPRE;

/**
 * Another name for the argument checks of {@link Preconditions}.
 */
public final class ArgChecks extends Preconditions {

    private ArgChecks() {
    }
}
