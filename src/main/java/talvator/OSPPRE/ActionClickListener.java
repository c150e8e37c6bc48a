package talvator.OSPPRE;

import android.content.Context;

/**
 * The same as CancelClickListener, under the name some screens use.
 */
public class ActionClickListener extends CancelClickListener {
    public ActionClickListener(String action, Context context) {
        super(action, context);
    }
}
