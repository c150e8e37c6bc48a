/*
 * Turns an incoming timeKmzMapping.json into a lost person instance and adds it to the shared
 * LostPersonInstanceState. The mapping file must be a JSON array of strings, where element 0 is
 * itself JSON for a LostPersonInfo and element 1 is the lost person UUID. Paths for the searches,
 * lostPersonInstances and currents files are built from the mapping file's directory. Only
 * currents.json is read here; the other two are passed on as paths. Every import then notifies
 * EUDImportCoordinator unless useOSPPREServer is true, and beginImport returns false.
 */
package com.galdetix.android.landsar.state.import_resolvers;

import android.content.Context;
import android.util.Log;

import atak.core.lk;

import com.galdetix.android.importexport.ImportExportMapComponent;
import com.galdetix.android.landsar.state.EUDImportCoordinator;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;

public class OsppreImportResolver extends lk {

    private final String TAG = OsppreImportResolver.class.getName();
    private final ObjectMapper mapper;

    public OsppreImportResolver(final Context context, final String name, final boolean isSdExpected, final boolean deleteOnError) {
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
        if (file.toString().endsWith("timeKmzMapping.json")) {
            return file;
        }
        if (file.toString().endsWith("currents.json")) {
            return file;
        }

        return file;
    }

    @Override
    public boolean beginImport(final File file) {
        Log.d(TAG, "beginImport " + file.toString());
        if (file.getName().equals("timeKmzMapping.json")) {
            // The time is taken before any file is read and is passed to the
            // LostPersonInstanceInfo constructor.
            long currentTime = System.currentTimeMillis();
            // the other files are located relative to the mapping file's directory
            String searchesFile = file.getAbsolutePath().split("timeKmzMapping")[0] + "searches/searches.json";
            // split keeps the text before the first "timeKmzMapping", so
            // /data/x/timeKmzMapping.json gives
            // /data/x/lostPersonInstances/lostPersonInstances.json. If a parent directory name
            // also contains that text, the prefix is cut off at that earlier point.
            String filePath = file.getAbsolutePath().split("timeKmzMapping")[0] + "lostPersonInstances/lostPersonInstances.json";
            String currentsFile = file.getAbsolutePath().split("timeKmzMapping")[0] + "currents/currents.json";

            try {
                // Jackson's parse errors extend IOException, so a file that is not an array of
                // strings is caught below and no instance is added.
                String[] lostPersonFileArray = mapper.readValue(file, String[].class);
                // A wrong length is logged. With fewer than two elements, an IOException is
                // thrown so that no instance is added.
                if (lostPersonFileArray.length != 2) {
                    // With three or more elements only this warning is logged, and elements past
                    // index 1 are ignored.
                    Log.w(TAG, "Expected two objects from json deserialization but found: " + lostPersonFileArray.length);
                    if (lostPersonFileArray.length < 2) {
                        throw new IOException("Expected two objects from json deserialization but found: " + lostPersonFileArray.length);
                    }
                }
                // currents stays null when currents.json does not exist, and the instance is then
                // built with null.
                String currents = null;
                File currentsCheck = new File(currentsFile);
                if (currentsCheck.exists()) {
                    StringBuilder contentBuilder = new StringBuilder();
                    try (BufferedReader br = new BufferedReader(new FileReader(currentsCheck.getPath())))
                    {
                        String sCurrentLine;
                        while ((sCurrentLine = br.readLine()) != null)
                        {
                            // Each line gets a newline appended, so the text ends with "\n" even
                            // when the file does not.
                            contentBuilder.append(sCurrentLine).append("\n");
                        }
                    }
                    catch (IOException e)
                    {
                        // A read error is only logged. The lines read so far are kept, so currents
                        // may be partial or empty, but it is not null.
                        Log.e(TAG, "IO exception reading currents.json", e);
                    }
                    currents = contentBuilder.toString();
                }

                // Element 0 is parsed as a second JSON document, and a failure here also reaches
                // the catch below before anything is added.
                LostPersonInfo lostPersonInfo = mapper.readValue(lostPersonFileArray[0], LostPersonInfo.class);
                String lostPersonUuid = lostPersonFileArray[1];
                LostPersonInstanceInfo instance = new LostPersonInstanceInfo(lostPersonInfo,
                        currentTime,
                        lostPersonUuid,
                        searchesFile,
                        filePath,
                        currents);
                // Reached only when every read and parse above succeeded.
                LostPersonInstanceState.getState().addInstance(instance);
            } catch (IOException e) {
                Log.e(TAG, "Unable to read lost person info file from server", e);
            }
        }

        if (!SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false)) {
            EUDImportCoordinator.getInstance().notifyImport(file.getName());
        }
        return false;
    }

    @Override
    public String getDisplayableName() {
        Log.d(TAG, "getDisplayableName");
        return null;
    }
}
