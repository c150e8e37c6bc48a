package talvator.OSPPRE;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.graphics.CurrentDownloaderCallback;

import java.io.File;

/**
 * What a cache download is asked to do: the cache folder to fill, whether it adds to a cache
 * already there, the area, and where to report progress.
 */
public class CurrentDownloader {
    final File cacheFile;
    /** The cache folder, under the name the cache screens read. */
    final File directory;
    final boolean addToExisting;
    final BoundingBox area;
    final CurrentDownloaderCallback progressCallback;

    public CurrentDownloader(File cacheFile, boolean addToExisting, BoundingBox area, CurrentDownloaderCallback progressCallback) {
        this.cacheFile = cacheFile;
        this.directory = cacheFile;
        this.addToExisting = addToExisting;
        this.area = area;
        this.progressCallback = progressCallback;
    }
}
