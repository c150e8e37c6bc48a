// Stand-in for the map host's mission package builder: writes the manifest and each content's local file into the package zip at the manifest's path.
package com.galdetix.android.missionpackage.file;

import com.galdetix.android.maps.MapGroup;

import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MissionPackageBuilder {
    private final Progress progress;
    private final MissionPackageManifest manifest;

    /** Told how the build goes. */
    public interface Progress {
        boolean isCancelled();

        /** The build stopped, with the reason. */
        void cancel(String reason);

        /** Percent done; 100 when the package is written. */
        void publish(int percent);
    }

    /** mapGroup: the map items to send with the package; the plug-in sends none. */
    public MissionPackageBuilder(Progress progress, MissionPackageManifest manifest, MapGroup mapGroup) {
        this.progress = progress;
        this.manifest = manifest;
    }

    /** Writes the package; the path of the zip, or null when it failed or was cancelled. */
    public String build() {
        File zip = new File(manifest.getPath());
        if (zip.getParentFile() != null) zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            StringWriter xml = new StringWriter();
            new Persister().write(manifest, xml);
            out.putNextEntry(new ZipEntry(MissionPackageManifest.MANIFEST_ENTRY));
            out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            for (MissionPackageContent content : manifest.getFiles()) {
                if (progress.isCancelled()) {
                    progress.cancel("cancelled");
                    return null;
                }
                NameValuePair local = content.getParameter("localpath");
                if (local == null) continue;
                out.putNextEntry(new ZipEntry(content.toString()));
                try (InputStream in = new FileInputStream(local.getValue())) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        } catch (Exception e) {
            progress.cancel(String.valueOf(e.getMessage()));
            return null;
        }
        progress.publish(100);
        return zip.getPath();
    }
}
