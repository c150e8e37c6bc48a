/*
 * Receives broadcasts that carry a mission package manifest, finds the lost person instance named
 * by the UUID in its configuration, and follows the import of the package's KML/KMZ files.
 * fileImported, called as an import listener, adds each imported filename to a shared synchronized
 * set. onReceive starts two background polls that look the instance up again by that UUID: one
 * offers to open an LPI shared by another user, and the other matches imported names against the
 * package's pending files, reports progress and finally selects the LPI. A third task waits on a
 * latch that both polls count down. When the OSPPRE server setting is on, package names are
 * remembered so a repeated broadcast is ignored.
 */
package com.galdetix.android.landsar.state;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;

import talvator.OSPPRE.ButtonAction;
import talvator.OSPPRE.CreationRequestManager;
import talvator.OSPPRE.LostPersonInputSettings;
import talvator.OSPPRE.RequestManager;
import talvator.OSPPRE.SearchRequestWrapper;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.utils.ImportKMZListenerReceiver;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageManager;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.missionpackage.file.MissionPackageContent;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.android.missionpackage.file.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class MissionPackageListener extends BroadcastReceiver
        implements ImportKMZListenerReceiver.ImportKMZListener {

    public static final String NEW_MISSION_PACKAGE_INTENT = "NEW_OSPPRE_MISSION_PACKAGE_INTENT";
    public static final String PARAM_LPINAME = "lpiName";
    public static final String PARAM_UID = "uid";
    public static final String EUD_CREATED_LPI_KMZ_KML_FILES = "eudCreatedLPIFiles";
    private static final String TAG = MissionPackageListener.class.getName();
    /**
     * Seconds the latch-waiting task allows the two polls to finish before it logs a timeout.
     */
    private final int WAIT_FOR_MISSION_MANIFEST_TIMEOUT_SECONDS = 120;
    /**
     * Import budget of 120000 ms, compared against elapsedMillis, which grows by 200 per completed
     * sleep, so about 600 polls.
     */
    private final int WAIT_FOR_ALL_KML_KMZ_MILLIS = 120 * 1000;
    private String lpiName = null;

    private final ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * Package names already handled while the server setting is on; entries are never removed, so
     * each name is processed once for this receiver's lifetime.
     */
    private final Set<String> notificationIds = new HashSet<>();

    /**
     * Filenames reported by fileImported and not yet matched; a synchronized set because the
     * polling task reads and removes entries on a background thread.
     */
    private final Set<String> files = Collections.synchronizedSet(new HashSet<>());


    /**
     * An entry stays until a polling task matches it, so a file imported before its package's poll
     * begins still counts.
     */
    @Override
    public void fileImported(String filename) {
        Log.d(TAG, "fileImported: " + filename);
        files.add(filename);
    }

    @Override
    public void onReceive(Context context,
                          Intent intent) {

        // get the details from the intent
        String callsign = intent.getStringExtra("SenderCallsign");
        if (callsign == null) {
            Log.w(TAG, "Could not find callsign in intent.");
        } else {
            Log.i(TAG, "Callsign: " + callsign);
        }

        // -1 is the value when the extra is absent; the id is only logged and plays no other part.
        int notificationId = intent.getIntExtra("NotificationId", -1);
        if (notificationId == -1) {
            Log.w(TAG, "This intent may be missing a notification id...");
        } else {
            Log.i(TAG, "Notification id: " + notificationId);
        }

        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.w(TAG, "Could not locate mission package manifest. Empty extras.");
            return;
        }
        // A missing key yields null, which ends processing before any state is touched.
        MissionPackageManifest m = (MissionPackageManifest) bundle.get("MissionPackageManifest");
        if (m == null) {
            Log.w(TAG, "Mission package manifest was null.");
            return;
        }
        Log.i(TAG, "Mission package manifest: " + m);

        // don't process the same mission package multiple times
        if (SettingsManager.getInstance().getBooleanProperty(SettingsManager.USE_OSPPRE_SERVER, false)) {
            synchronized (notificationIds) {
                if (!notificationIds.add(m.getName())) {
                    return;// this was already processed. don't do it again
                }
            }
        }

        NameValuePair LPIuuidParameter = m.getConfiguration().getParameter(PARAM_UID);

        if (LPIuuidParameter == null) {
            Log.w(TAG, "LPI UUID parameter not found.");
            return;
        }
        UUID uuid;
        // A malformed UUID string makes fromString throw, and the package is dropped.
        try {
            uuid = UUID.fromString(LPIuuidParameter.getValue());
        } catch (Exception e) {
            Log.e(TAG, "Error extracting LPI UUID parameter from mission package", e);
            return;
        }

        // The instance must already exist at this point, even though both polls below wait for it
        // again.
        LostPersonInstanceInfo lpiInfo =
                LostPersonInstanceState.getState().getInstance(uuid);

        if (lpiInfo == null) {
            Log.e(TAG, "No lost person instance exists with UUID: " + uuid);
            return;
        }

        if (m.getName() == null) {
            Log.e(TAG, "No mission package name in the manifest file");
            return;
        }

        NameValuePair lpiNameParameter = m.getConfiguration().getParameter(PARAM_LPINAME);
        if (lpiNameParameter == null) {
            Log.w(TAG, "LPI name parameter not found");
            this.lpiName = null;
        } else {
            // lpiName is a field, so a package without this parameter clears it.
            this.lpiName = lpiNameParameter.getValue();
        }
        // The package path is stored on the instance before any import tracking starts.
        lpiInfo.setMissionPackageFilename(m.getPath());

        MissionPackageManager.MissionPackageDownloadType dt =
                MissionPackageManager.MissionPackageDownloadType.NewLPI;


        Intent progressBarIntent = new Intent();
        // Shows the progress bar now; the second poll later broadcasts updated summaries with the
        // same action.
        progressBarIntent.setAction(ButtonAction.SHOW_PROGRESS_BAR_ACTION);
        progressBarIntent.putExtra("summary", "Importing distributions");
        AtakBroadcast.getInstance().a(progressBarIntent);

        // With an EUD-created file list, every listed name is pending and counts as expected.
        // Otherwise only manifest entries ending in .kmz or .kml count, for example 3
        // .kmz and 1 .xml give 3. The match is case-sensitive.
        final Set<String> pendingFiles = new HashSet<>();
        ArrayList<String> l = intent.getStringArrayListExtra(EUD_CREATED_LPI_KMZ_KML_FILES);
        int numFilesToExpect = 0;
        if (l != null) {
            pendingFiles.addAll(l);
            numFilesToExpect = pendingFiles.size();
        } else {
            for (MissionPackageContent mi : m.getFiles()) {
                Log.d(TAG, "Found file in manifest: " + mi.toString());
                String name = new File(mi.toString()).getName();
                if (name.endsWith(".kmz") || name.endsWith(".kml")) {
                    numFilesToExpect += 1;
                    pendingFiles.add(name);
                }
            }
        }
        // Records the expected count under the package name, using the count chosen above.
        MissionPackageManager.getInstance().recordMissionPackageInfo(m.getName(), numFilesToExpect);

        // The name "LPI Search" marks a search rather than a new LPI; any other non-null name
        // fires the new-LPI intent.
        if (lpiName != null && !lpiName.contentEquals("LPI Search")) {
            MissionPackageUtils.performNewLPIIntent(lpiName, uuid.toString());
        } else {
            Log.d(TAG, "Received search");
        }

        // Every input setting is cleared and every creation request reset before the background
        // tasks start.
        for (LostPersonInputSettings lpiSettings : RequestManager.getInstance().getAll()) {
            lpiSettings.clear2();
        }
        for (SearchRequestWrapper srw : CreationRequestManager.getInstance().getAll()) {
            srw.reset();
        }

        // Number of pending files matched so far, the numerator of the progress percentage.
        final AtomicInteger removedCount = new AtomicInteger(0);


        Log.d(TAG, "onReceiveManifest: " + m.getName());
        // Count of two, one per polling task; each counts down once when its loop ends.
        CountDownLatch latch = new CountDownLatch(2);

        // Polls every 200 ms with no time limit until the instance exists, then asks on the UI
        // thread whether to open it, but only for packages marked as sent from a user.
        AsyncTask.execute(() -> {
            boolean waitingForLPI = true;
            LostPersonInstanceInfo lpi = null;
            while (waitingForLPI) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
                Log.d(TAG, "wait for lpi: " + uuid);
                lpi = LostPersonInstanceState.getState().getInstance(uuid);
                if (lpi != null) {
                    waitingForLPI = false;
                }
            }

            NameValuePair lpipair = m.getConfiguration().getParameter("sentFromUser");
            Log.d(TAG, "sentFromUser: " + (lpipair == null ? "" : lpipair));
            // The comparison is case-sensitive, so only the exact value "true" shows the dialog.
            if (lpipair != null && lpipair.getValue().equals("true")) {
                // Copied into an effectively final local so the UI-thread lambda can capture it.
                LostPersonInstanceInfo finalLpi = lpi;
                ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(((View) MapView.getMapView()).getContext());
                    builder.setTitle("New LPI Available");
                    builder.setMessage("User with callsign '" + callsign + "'" +
                            " shared a new LPI '" + finalLpi.getName() + "'. Would you like to open this LPI now?" +
                            " (or can open later in View LPIs)");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MissionPackageUtils.performSelectLPIIntent(finalLpi);
                        }
                    });
                    builder.setCancelable(true);
                    builder.setNegativeButton("No", (dialog, id) -> dialog.dismiss());
                    builder.show();
                });
            }
            latch.countDown();

        });

        // Counts only completed sleeps; an interrupted sleep adds nothing.
        final AtomicLong elapsedMillis = new AtomicLong();


        // An effectively final copy for the lambda, because numFilesToExpect is reassigned above.
        final int finalNumFilesToExpect = numFilesToExpect;
        AsyncTask.execute(() -> {
            // wait until the lpi is present and its imported files have arrived
            boolean waitingForSearch = true;

            while (waitingForSearch) {

                try {
                    Thread.sleep(200);
                    elapsedMillis.addAndGet(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }

                Log.d(TAG, "wait for lpi: " + uuid);

                LostPersonInstanceInfo lpi = LostPersonInstanceState.getState().getInstance(uuid);
                if (lpi != null) {// we received the lpi
                    Log.d(TAG, "wait for lpi found: " + uuid);
                    boolean hideAllLayers = false;

                    // True only when a desired request id is set and equals this instance's name
                    // exactly.
                    if (MissionPackageManager.getInstance().getDesiredRequestId() != null && lpi.getName().contentEquals(MissionPackageManager.getInstance().getDesiredRequestId())) {
                        hideAllLayers = true;
                    }
                    Log.d(TAG, "onReceive: " + lpi.getName() + " " + MissionPackageManager.getInstance().getDesiredRequestId());

                    if (hideAllLayers) {
                        // The current instance's layers are hidden only when it differs from the
                        // arriving one.
                        if (LostPersonInstanceState.getState().getCurrentInstance() != null &&
                                !lpi.getName().contentEquals(LostPersonInstanceState.getState().getCurrentInstance().getName())) {
                            LayerUtils.hideAllLayers(LostPersonInstanceState.getState().getCurrentInstance().getUUID());
                        }

                    }

                    // Removal goes through the iterator so entries can leave pendingFiles during
                    // the loop; each match also leaves files, so one import clears one pending
                    // entry.
                    Iterator<String> entries = pendingFiles.iterator();


                    while (entries.hasNext()) {
                        String entry = entries.next();

                        if (files.contains(entry)) {

                            // Layers whose names start with "distribution" are hidden as soon as
                            // they arrive.
                            if (entry.startsWith("distribution")) {
                                LayerUtils.setVisible(entry, false);
                            }
                            removedCount.incrementAndGet();
                            entries.remove();
                            files.remove(entry);
                            Log.d(TAG, "run: removing file: " + entry);
                        }
                    }


                    // Outside the desired request, this instance's layers are hidden and polling
                    // continues until every pending file arrives or 120000 ms have passed. Otherwise it
                    // proceeds once fewer than 3 files are pending or 120000 ms have passed.
                    if (!hideAllLayers) {
                        LayerUtils.hideAllLayers(lpi.getUUID());
                        // For example, 2 files still pending at 60000 ms keeps polling, while at
                        // 120200 ms the loop ends even with files pending.
                        waitingForSearch = !pendingFiles.isEmpty() && elapsedMillis.get() <= WAIT_FOR_ALL_KML_KMZ_MILLIS;
                    } else {


                        // check to see if we've been waiting to long. If so just proceed with the search
                        if (pendingFiles.isEmpty() || pendingFiles.size() < 3 || elapsedMillis.get() > WAIT_FOR_ALL_KML_KMZ_MILLIS) {
                            waitingForSearch = false;
                            pendingFiles.clear();
                            MissionPackageUtils.performHideProgressBarAndSelectLPI(lpi.getUUID().toString(), intent);
                        } else {
                            // Share of expected files matched, rounded: 4 of 10 gives "Loading
                            // assets: 40%".
                            String result = "Loading assets: " + Math.round((double) removedCount.get() / finalNumFilesToExpect * 100) + "%";
                            Log.d(TAG, result);
                            Intent progressIntent = new Intent();
                            progressIntent.setAction(ButtonAction.SHOW_PROGRESS_BAR_ACTION);
                            progressIntent.putExtra("summary", result);
                            AtakBroadcast.getInstance().a(progressIntent);
                        }


                    }
                }


            }

            latch.countDown();

        });

        // Waits on the latch off the caller's thread and only logs a timeout or interrupt;
        // onReceive does not wait for it.
        AsyncTask.execute(() -> {
            try {
                if (latch.await(WAIT_FOR_MISSION_MANIFEST_TIMEOUT_SECONDS, TimeUnit.SECONDS) == false) {
                    Log.e(TAG, "Timed out waiting for mission package to extract");
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException waiting for mission package to extract", e);
            }
        });


        // Saves instance state right after the tasks are queued, so it runs before their polls
        // finish.
        LostPersonInstanceState.getState().save(((View) MapView.getMapView()).getContext().getFilesDir());
    }

    /**
     * Calls shutdownNow on the two-thread pool, which interrupts any task running on it.
     */
    public void shutdown() {
        executorService.shutdownNow();
    }

}
