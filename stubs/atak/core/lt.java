// Stand-in for the map host's mission package import task (obfuscated name): unpacks a package, imports its files and broadcasts the manifest's onReceiveAction with the manifest and its sender's callsign.
package atak.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galdetix.android.importexport.ImportExportMapComponent;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.android.missionpackage.file.NameValuePair;

import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class lt {
    private final Context context;
    private final a callback;

    /** Told when the import ends. */
    public interface a {
        void a(Context context, e result);
    }

    /** The outcome of an import. */
    public static class e {
        private final MissionPackageManifest manifest;

        e(MissionPackageManifest manifest) { this.manifest = manifest; }

        /** The imported package's manifest, or null when the import failed. */
        public MissionPackageManifest getManifest() { return manifest; }
    }

    public lt(Context context, a callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The id of the notification that shows the import (this host shows none). */
    public void c(int id) { }

    /** Imports the package at path on a background thread, then tells the callback on the main thread. */
    public void execute(String path) {
        new Thread(() -> {
            MissionPackageManifest manifest = importPackage(new File(path));
            new Handler(Looper.getMainLooper()).post(() -> callback.a(context, new e(manifest)));
        }, "mission package import").start();
    }

    private MissionPackageManifest importPackage(File zip) {
        try {
            MissionPackageManifest manifest = null;
            List<File> files = new ArrayList<>();
            File dir = new File(mv.packageDir(), "files/" + zip.getName().replaceFirst("\\.zip$", ""));
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    if (entry.isDirectory()) continue;
                    if (entry.getName().equals(MissionPackageManifest.MANIFEST_ENTRY)) {
                        ByteArrayOutputStream xml = new ByteArrayOutputStream();
                        in.transferTo(xml);
                        manifest = new Persister().read(MissionPackageManifest.class,
                                new String(xml.toByteArray(), StandardCharsets.UTF_8));
                        continue;
                    }
                    File out = new File(dir, entry.getName());
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        in.transferTo(os);
                    }
                    files.add(out);
                }
            }
            if (manifest == null) return null;
            manifest.setPath(zip.getPath());
            for (File f : files) {
                ImportExportMapComponent.a().importFile(f);
                if (f.getName().endsWith(".kml") || f.getName().endsWith(".kmz")) {
                    new lc(context, false, false, false).beginImport(f);
                }
            }
            NameValuePair action = manifest.getConfiguration().getParameter("onReceiveAction");
            if (action != null) {
                Intent received = new Intent(action.getValue());
                received.putExtra("MissionPackageManifest", manifest);
                // The sender's callsign: packages reach this host as files, so the one their configuration names.
                NameValuePair sender = manifest.getConfiguration().getParameter("callsign");
                if (sender != null) received.putExtra("SenderCallsign", sender.getValue());
                AtakBroadcast.getInstance().sendBroadcast(received);
            }
            return manifest;
        } catch (Exception ex) {
            return null;
        }
    }
}
