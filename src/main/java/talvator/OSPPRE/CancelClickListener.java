package talvator.OSPPRE;

import android.content.Context;
import android.view.View;

import com.galdetix.android.landsar.utils.OsppreDropDownManager;

/**
 * A wizard's cancel button: a click leaves the wizard, forgetting its screens, and opens the
 * screen of the action (usually the main panel).
 */
public class CancelClickListener extends BroadcastClickListener {

    public CancelClickListener(String action, Context context) {
        super(action);
    }

    @Override
    public void onClick(View v) {
        OsppreDropDownManager.getInstance().clearBackStack();
        super.onClick(v);
    }
}
