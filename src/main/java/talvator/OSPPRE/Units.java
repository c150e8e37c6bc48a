package talvator.OSPPRE;

/**
 * The progress of one piece of work: hands out a listener for each share of it, and every one of
 * them reports to the same listener.
 */
public final class Units {

    private final ProgressListener listener;

    public Units(ProgressListener listener) {
        this.listener = listener;
    }

    /** A listener for the given share of the work: the progress it gets is scaled by that share. */
    public ProgressListener listenerFor(Fraction share) {
        return new ScaledCallback(listener, share.toDouble(15));
    }
}
