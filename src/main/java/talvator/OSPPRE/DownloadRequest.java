package talvator.OSPPRE;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.graphics.CurrentDownloaderCallback;

import java.io.File;

/**
 * The same as CurrentDownloader, under the name the currents cache screen uses.
 */
public class DownloadRequest extends CurrentDownloader {
    public DownloadRequest(File cacheFile, boolean addToExisting, BoundingBox area, CurrentDownloaderCallback progressCallback) {
        super(cacheFile, addToExisting, area, progressCallback);
    }
}
