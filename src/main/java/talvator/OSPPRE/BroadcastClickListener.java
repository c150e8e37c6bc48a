package talvator.OSPPRE;

import android.content.Intent;
import android.view.View;

import com.galdetix.android.ipc.AtakBroadcast;

/**
 * A button that opens another screen: a click broadcasts the screen's action.
 */
public class BroadcastClickListener implements View.OnClickListener {
    private final String action;

    public BroadcastClickListener(String action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(action));
    }
}
