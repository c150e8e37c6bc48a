/*
 * Handles incoming files whose path has a segment starting with "AreaData-". beginImport takes the
 * rest of the first such segment as an id and copies the file into a folder for that id under the
 * plugin's AreaData directory. getDestinationPath hands back the file it is given. After each
 * import, EUDImportCoordinator is told the file name unless the useOSPPREServer setting is true,
 * and beginImport returns false whether or not the path matched.
 */
package com.galdetix.android.landsar.state.import_resolvers;

import android.content.Context;

import atak.core.lk;

import com.galdetix.android.importexport.ImportExportMapComponent;
import com.galdetix.android.landsar.state.EUDImportCoordinator;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.FileUtility;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import talvator.OSPPRE.ToastHelper;
import com.galdetix.coremap.log.Log;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

public class OsppreAreaDataImportResolver extends lk {

    private final String TAG = OsppreAreaDataImportResolver.class.getSimpleName();
    private final ObjectMapper mapper;

    public OsppreAreaDataImportResolver(final Context context, final String name, final boolean isSdExpected, final boolean deleteOnError) {
        super(name, null, isSdExpected, deleteOnError);
        ImportExportMapComponent.a().a(this);

        this.mapper = OsppreObjectMapper.getInstance();
    }

    @Override
    public boolean beginImport(final File file, final Set<lk.a> importerSettings) {
        Log.d(TAG, "beginImport " + file.toString() + ", " + importerSettings.toString());
        // The settings set is only logged, so both overloads behave the same.
        return beginImport(file);
    }

    @Override
    public File getDestinationPath(final File file) {
        Log.d(TAG, "getDestinationPath " + file.toString());
        if (file.toString().contains("AreaData-")) {
            // area data files are returned unchanged
        }
        return file;
    }

    @Override
    public boolean beginImport(final File file) {
        Log.d(TAG, "beginImport " + file.toString());
        if (file.toString().contains("AreaData-")) {
            // the area data id is taken from the first "AreaData-" path segment
            String areaDataId = null;

            final String filePath = file.toString();
            // Splitting on "/" means the id comes only from a segment that begins with the prefix:
            // /sdcard/x/AreaData-42/grid.json gives the segment AreaData-42 and the id "42". If no
            // segment begins with the prefix, areaDataId stays null and the folder name becomes
            // "AreaData-null" by string concatenation.
            final String[] splits = filePath.split("/");
            for (String split : splits) {
                if (split.startsWith("AreaData-")) {
                    // replace strips every occurrence of the prefix in the segment, so
                    // AreaData-AreaData-7 also gives "7".
                    areaDataId = split.replace("AreaData-", "");
                    break;
                }
            }

            handleAreaDataFile(file, areaDataId);
        }

        // With the default of false, the coordinator is notified unless the setting is explicitly
        // true, and this runs for matching and non-matching paths alike.
        if (!SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false)) {
            EUDImportCoordinator.getInstance().notifyImport(file.getName());

        }
        // The result does not depend on the copy, because copy errors are handled inside
        // handleAreaDataFile.
        return false;
    }
    private void handleAreaDataFile(File file, String areaDataId) {
        // copies the file into the area data folder for its id
        final String areaDataFolderName = "AreaData-" + areaDataId;
        // For id "42" and file "grid.json" the target is
        // ATAK_PATH/com.galdetix.android.landsar/AreaData/AreaData-42/grid.json.
        final File areaDataFolder = new File(MissionPackageUtils.ATAK_PATH + File.separator
                + "com.galdetix.android.landsar" + File.separator
                + "AreaData" + File.separator
                + areaDataFolderName);
        // mkdirs also creates missing parent folders. If the folder still cannot be made, opening
        // the output stream below throws IOException, which the catch handles.
        if ( !areaDataFolder.exists()) {
            Log.d(TAG, "Creating area data folder: " + areaDataFolder.getPath());
            areaDataFolder.mkdirs();
        }

        final String fullFileName = areaDataFolder.getPath() + File.separator + file.getName();
        Log.d(TAG, "Copying area data file: " + fullFileName);
        // A file of the same name already in the folder is overwritten. Copy errors are logged
        // and shown to the user here, and not rethrown to the caller.
        try (final FileInputStream fileInputStream = new FileInputStream(file);
             final FileOutputStream fileOutputStream = new FileOutputStream(fullFileName)){
            // copyFile reads in 1024-byte blocks until end of stream and leaves both streams open,
            // so the try-with-resources is what closes them, in reverse order of opening.
            FileUtility.copyFile(fileInputStream, fileOutputStream);
        } catch (final IOException e) {
            Log.e(TAG, "IOException saving area data with id: " + areaDataId, e);
            ToastHelper.showToast("Could not save area data with id: " + areaDataId);
        }
    }
    @Override
    public String getDisplayableName() {
        Log.d(TAG, "getDisplayableName");
        return null;
    }
}
