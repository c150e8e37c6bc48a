// Stand-in for the map host's query of the mission packages on a server. This host has no network: a
// server's packages are the packages in the host's package folder.
package com.galdetix.android.missionpackage.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import atak.core.mv;

import com.galdetix.android.missionpackage.http.datamodel.MissionPackageQueryResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MissionPackageQuery {
    private final Context context;
    private final String connectString;

    /** Told the packages found. */
    public interface Callback {
        void onResults(List<MissionPackageQueryResult> results);
    }

    /** A query of the server named by connectString ("host:port:protocol"). */
    public MissionPackageQuery(Context context, String connectString) {
        this.context = context;
        this.connectString = connectString;
    }

    /** Lists the packages on a background thread, then tells the callback on the main thread. */
    public void execute(Callback callback) {
        new Thread(() -> {
            List<MissionPackageQueryResult> results = new ArrayList<>();
            File[] zips = mv.packageDir().listFiles((dir, name) -> name.endsWith(".zip"));
            if (zips != null) {
                for (File zip : zips) {
                    results.add(new MissionPackageQueryResult(zip.getName().replaceFirst("\\.zip$", ""), sha256(zip)));
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResults(results));
        }).start();
    }

    private static String sha256(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) digest.update(buf, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
