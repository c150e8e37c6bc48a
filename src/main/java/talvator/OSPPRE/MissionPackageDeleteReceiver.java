/*
 * Handles the broadcast sent when the host deletes a mission package and drops the matching lost
 * person instance from the plug-in's shared LostPersonInstanceState. The UID parameter in the
 * package's configuration links the package to the instance, and packages without a UID are
 * ignored.
 */
package talvator.OSPPRE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdetix.android.landsar.state.MissionPackageListener;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.android.missionpackage.file.NameValuePair;

import java.util.UUID;

/**
 * Hears the host delete a mission package; when it was a lost person instance's package, the
 * instance leaves the plug-in's list.
 */
public class MissionPackageDeleteReceiver extends BroadcastReceiver {

    private static final String TAG = "MissionPackageDeleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras are treated the same as a missing manifest.
        final MissionPackageManifest manifest = intent.getExtras() == null ? null
                : (MissionPackageManifest) intent.getExtras().get("MissionPackageManifest");
        if (manifest == null) {
            Log.w(TAG, "Mission package manifest was null.");
            return;
        }
        final NameValuePair uid = manifest.getConfiguration().getParameter(MissionPackageListener.PARAM_UID);
        // A package with no UID parameter has no lost person instance to remove, so it is skipped
        // without logging.
        if (uid == null) {
            return;
        }
        // The UID must parse as a UUID; a malformed value makes UUID.fromString throw
        // IllegalArgumentException here.
        final LostPersonInstanceInfo info = LostPersonInstanceState.getState().getInstance(UUID.fromString(uid.getValue()));
        // A null lookup means no known instance has this id, and the state is left unchanged.
        if (info != null) {
            Log.i(TAG, "Mission package of lost person instance " + uid.getValue() + " deleted");
            LostPersonInstanceState.getState().removeInstance(info);
        }
    }
}
