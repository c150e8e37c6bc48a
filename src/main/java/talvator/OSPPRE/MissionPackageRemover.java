package talvator.OSPPRE;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Deletes mission package zips from the host's data package folder.
 */
public final class MissionPackageRemover {
    private static final String TAG = "MissionPackageRemover";
    private static final MissionPackageRemover INSTANCE = new MissionPackageRemover();

    private MissionPackageRemover() {
    }

    public static MissionPackageRemover getInstance() { return INSTANCE; }

    /** Deletes the named zip; false when it was not there or could not be deleted. */
    public boolean remove(String zipName) {
        File zip = new File(Environment.getExternalStorageDirectory(), "atak/tools/datapackage/" + zipName);
        boolean deleted = zip.delete();
        Log.d(TAG, (deleted ? "Deleted " : "Could not delete ") + zip);
        return deleted;
    }
}
