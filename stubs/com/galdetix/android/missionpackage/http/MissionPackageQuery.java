// Stand-in for the map host's query and download of the mission packages on a server. The server named by the
// connect string ("host:port:protocol") is the plug-in's gateway, reached over plain HTTP (the gateway's container
// serves no TLS, so the protocol part is not used). Its packages are those its web map serves: one for each
// instance in its mission package folder, named "<instance id>/<its newest package folder>" (no hash: the gateway
// keeps none) and fetched from the instance's latest.zip. The host takes MISSIONPACKAGE_DOWNLOAD: it fetches the
// package into its package folder and imports it as it imports a package it receives.
package com.galdetix.android.missionpackage.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import atak.core.lt;
import atak.core.mv;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.missionpackage.http.datamodel.MissionPackageQueryResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class MissionPackageQuery {
    private static final String TAG = "MissionPackageQuery";
    private static final String DOWNLOAD_ACTION = "com.galdetix.android.missionpackage.MISSIONPACKAGE_DOWNLOAD";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The host's package download: fetches the intent's "package" from its "serverConnectString" and imports it. */
    private static final BroadcastReceiver DOWNLOAD = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            download(context, (MissionPackageQueryResult) intent.getSerializableExtra("package"),
                    intent.getStringExtra("serverConnectString"));
        }
    };

    private final String connectString;

    /** Told the packages found. */
    public interface Callback {
        void onResults(List<MissionPackageQueryResult> results);
    }

    /** A query of the server named by connectString ("host:port:protocol"). */
    public MissionPackageQuery(Context context, String connectString) {
        this.connectString = connectString;
    }

    /** The host comes up taking package downloads (once, however often it is brought up). */
    public static void takeDownloads() {
        AtakBroadcast.DocumentedIntentFilter filter = new AtakBroadcast.DocumentedIntentFilter();
        filter.addAction(DOWNLOAD_ACTION, "download a mission package from a server and import it");
        AtakBroadcast.getInstance().unregisterReceiver(DOWNLOAD);
        AtakBroadcast.getInstance().registerReceiver(DOWNLOAD, filter);
    }

    /** Lists the packages on a background thread, then tells the callback on the main thread (none when the server can't be reached). */
    public void execute(Callback callback) {
        new Thread(() -> {
            List<MissionPackageQueryResult> results = new ArrayList<>();
            try {
                for (JsonNode id : read(connectString, "/webmap/servlet/?action=listOverlays")) {
                    try {
                        String folder = read(connectString, "/webmap/servlet/?action=getLatestMP&lpiID="
                                + URLEncoder.encode(id.asText(), "UTF-8")).get("mpID").asText();
                        results.add(new MissionPackageQueryResult(id.asText() + "/" + folder, null));
                    } catch (IOException e) {
                        Log.w(TAG, "no package of " + id.asText() + " on " + connectString, e);
                    }
                }
            } catch (IOException e) {
                Log.w(TAG, "unable to list the packages on " + connectString, e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResults(results));
        }).start();
    }

    /** Fetches the package into the host's package folder on a background thread, then imports it. */
    private static void download(Context context, MissionPackageQueryResult result, String connectString) {
        new Thread(() -> {
            String id = result.c().substring(0, result.c().indexOf('/'));
            File zip = new File(mv.packageDir(), id + ".zip");
            try (InputStream in = url(connectString, "/webmap/landsar/missionPackages/" + id + "/latest.zip").openStream()) {
                zip.getParentFile().mkdirs();
                Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.e(TAG, "unable to download " + result.c() + " from " + connectString, e);
                return;
            }
            new lt(context, (c, imported) -> Log.i(TAG, "imported " + result.c() + ": " + (imported.getManifest() != null)))
                    .execute(zip.getPath());
        }, "mission package download").start();
    }

    private static JsonNode read(String connectString, String path) throws IOException {
        try (InputStream in = url(connectString, path).openStream()) {
            return MAPPER.readTree(in);
        }
    }

    private static URL url(String connectString, String path) throws IOException {
        String[] server = connectString.split(":");
        return new URL("http://" + server[0] + ":" + server[1] + path);
    }
}
