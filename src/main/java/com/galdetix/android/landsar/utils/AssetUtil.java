package com.galdetix.android.landsar.utils;

import android.content.Context;
import android.view.View;

import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.io.IOProviderFactory;
import com.galdetix.coremap.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil {
    static String TAG = "AssetUtil";

    private static final String PLUGIN_FILE_SYSTEM_DIR = "OSPPRE";

    /**
     * Copies file asset to file system
     * @return the path of the copied file, or null if it could not be created
     */
    public static String copyAssetToAppFiles(Context context, String asset, boolean overwriteExisting) {
        // The context parameter is used only to open the asset. The target is <map view context
        // files dir>/OSPPRE/<asset>.
        Context aContext = ((View)MapView.getMapView()).getContext();
        File targetFile = new File(aContext.getFilesDir(), PLUGIN_FILE_SYSTEM_DIR);
        if (!IOProviderFactory.exists(targetFile) && !IOProviderFactory.mkdirs(targetFile)) {
            Log.e(TAG, "Error creating " + PLUGIN_FILE_SYSTEM_DIR + " directory");
            return null;
        }
        targetFile = new File(targetFile, asset);
        // if the file exists and we have the overwrite flag set, delete the file
        if (overwriteExisting && IOProviderFactory.exists(targetFile)) {
            IOProviderFactory.delete(targetFile);
        }
        if (!IOProviderFactory.exists(targetFile)) {
            // The file is created before copying. If the copy then fails, the file is deleted
            // and null is returned.
            if (!IOProviderFactory.createNewFile(targetFile)) {
                Log.e(TAG, "Error creating " + targetFile.getPath());
                return null;
            }

            try (final InputStream is = context.getAssets().open(asset);
                 final OutputStream os = IOProviderFactory.getOutputStream(targetFile)) {
                final byte[] b = new byte[1024];
                int x = 0;
                // Stops when read returns 0 or -1.
                while ((x = is.read(b)) > 0)
                    os.write(b, 0, x);
            } catch (IOException e) {
                Log.e(TAG, "Could not open asset " + asset, e);
                IOProviderFactory.delete(targetFile);
                return null;
            }
        } else {
            Log.d(TAG, targetFile.getPath() + " already exists");
        }

        return targetFile.getPath();
    }

    /**
     * Reads an asset into a byte array.
     */
    public static byte[] loadAsset(Context context, String asset) throws IOException {
        try (final InputStream is = context.getAssets().open(asset)) {
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            return bytes;
        } catch (IOException e) {
            Log.e(TAG, "Could not open asset", e);
            throw new IOException("Could not open asset", e);
        }
    }
}
