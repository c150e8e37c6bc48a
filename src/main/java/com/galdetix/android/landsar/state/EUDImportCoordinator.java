/*
 * Tracks the files expected for one lost-person-instance import and reports progress as each one
 * arrives. setImport arms it with an instance UUID and a set of names. Each notifyImport call then
 * removes the matching name and broadcasts a percentage until the set is empty. At that point it
 * hides the progress bar, selects the instance and saves the instance state under the app's files
 * directory. One shared instance holds this state.
 */
package com.galdetix.android.landsar.state;

import android.content.Intent;
import android.util.Log;

import talvator.OSPPRE.ButtonAction;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import com.galdetix.android.maps.MapView;

import java.util.Set;
import java.util.UUID;

public class EUDImportCoordinator {
    private static EUDImportCoordinator instance;

    /**
     * This is the caller's own set, stored uncopied and emptied in place; while it is null,
     * notifications are only logged.
     */
    private Set<String> filenamesToImport = null;
    private UUID lpiUUID;
    private int fileNamesTotal;

    private static final String TAG = EUDImportCoordinator.class.getName();

    private EUDImportCoordinator(){}


    public static synchronized EUDImportCoordinator getInstance(){
        if (instance == null){
             instance = new EUDImportCoordinator();
        }
        return instance;
    }

    public void notifyImport(String filename){
        Log.d(TAG, "notifyImport: "+filename);
        if(filenamesToImport == null){
            Log.i(TAG, "FilenamesToImport is null, not updating based on importing " + filename);
        } else if (!filenamesToImport.remove(filename) && !filenamesToImport.remove("SearchScenario/"+filename)){
            Log.w(TAG, "Unrecognized file name: " + filename );
        } else if (filenamesToImport.isEmpty()){

            // The last expected file has arrived, so the progress bar is closed and the instance
            // is selected and saved.
            MissionPackageUtils.performHideProgressBarAndSelectLPI(
                    LostPersonInstanceState.getState().getInstance(lpiUUID).getUUID().toString(),
                    new Intent()
            );

            LostPersonInstanceState.getState().save(
                    MapView.getMapView().getContext().getFilesDir()
            );

        }else{
            // The percentage counts files already received against the total recorded in
            // setImport; with 4 expected and 1 left, (4-1)/4*100 gives "Loading assets: 75%".
            String summary = "Loading assets: "+Math.round((fileNamesTotal-filenamesToImport.size())/(double)fileNamesTotal*100)+"%";
            Log.d(TAG, summary);
            Intent intent = new Intent();
            intent.setAction(ButtonAction.UPDATE_PROGRESS_BAR_ACTION);
            intent.putExtra("summary", summary);
            AtakBroadcast.getInstance().sendBroadcast(intent);

            for(String name : filenamesToImport){
                Log.d(TAG, "notifyImport: still looking for: " + name);
            }
        }
    }


    /**
     * This must be called before the matching notifications; it replaces any earlier pending set
     * and resets the total used for the percentage.
     */
    public void setImport(UUID lpiUUID, Set<String> fileNames) {
        this.filenamesToImport = fileNames;
        fileNamesTotal = fileNames.size();
        this.lpiUUID = lpiUUID;
    }
}
