// Stand-in for the map host's mission package API (obfuscated name): makes manifests and sends packages to contacts.
package atak.core;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galdetix.android.contact.c;
import com.galdetix.android.missionpackage.file.MissionPackageBuilder;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;

import java.io.File;
import java.util.UUID;

public final class mv {
    private static final String TAG = "mv";

    private mv() {}

    /** The host's folder of mission packages. */
    public static File packageDir() {
        return new File(Environment.getExternalStorageDirectory(), "atak/tools/datapackage");
    }

    /** A new manifest named name, kept at <package folder>/<name>.zip, that asks receivers to broadcast onReceiveAction. */
    public static MissionPackageManifest a(String name, boolean onReceiveImport, boolean onReceiveDelete, String onReceiveAction) {
        MissionPackageManifest manifest = new MissionPackageManifest(name, UUID.randomUUID().toString(),
                new File(packageDir(), name + ".zip").getPath());
        manifest.getConfiguration().setParameter("onReceiveImport", String.valueOf(onReceiveImport));
        manifest.getConfiguration().setParameter("onReceiveDelete", String.valueOf(onReceiveDelete));
        if (onReceiveAction != null) manifest.getConfiguration().setParameter("onReceiveAction", onReceiveAction);
        return manifest;
    }

    /** Builds the package and sends it to the contacts (this host has no network: the send is logged). */
    public static boolean a(Context context, MissionPackageManifest manifest, String callbackAction, c[] contacts) {
        String path = new MissionPackageBuilder(new MissionPackageBuilder.Progress() {
            @Override public boolean isCancelled() { return false; }
            @Override public void cancel(String reason) { Log.w(TAG, "package not built: " + reason); }
            @Override public void publish(int percent) { }
        }, manifest, null).build();
        if (path == null) return false;
        for (c contact : contacts) {
            Log.i(TAG, "sent " + path + " to " + contact.e());
        }
        return true;
    }
}
