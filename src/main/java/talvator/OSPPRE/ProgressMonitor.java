package talvator.OSPPRE;

/**
 * Follows a long read and tells whether the user cancelled it.
 */
public interface ProgressMonitor {

    boolean isCancelled();
}
