package talvator.OSPPRE;

import android.content.Context;

/**
 * The same as CancelClickListener, under the name some screens use.
 */
public class ActionBroadcastClickListener extends CancelClickListener {
    public ActionBroadcastClickListener(String action, Context context) {
        super(action, context);
    }
}
