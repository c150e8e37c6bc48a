package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Cursor-on-Target send the plug-in is waiting to make; the main panel cancels those still
 * waiting. No screen starts one at present.
 */
public class PendingCotTask {
    /** The sends still waiting. */
    public static final List<PendingCotTask> instances = Collections.synchronizedList(new ArrayList<>());

    private volatile boolean cancelled;

    /** The send will not be made. */
    public void cancel() { cancelled = true; }
}
