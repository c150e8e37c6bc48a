/*
 * Waits on a WebSocket for a message naming a mission package for this device, then finds that
 * package on the server and starts its download. onOpen sends a request carrying requestUuid and
 * the device callsign; onMessage queues the reply on a one-thread executor and closes the socket.
 * The queued task asks up to five times, two seconds apart, for the server's package list on the
 * UI thread, and the lookup's callback matches the message against it. Two AtomicBooleans made per
 * message are shared between that task and the callbacks; if no download starts, the progress bar
 * is hidden and a toast shown.
 */
package talvator.OSPPRE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import atak.core.aqp;
import atak.core.Nullable2;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.missionpackage.http.datamodel.MissionPackageQueryResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.MissionPackageRequest;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class MissionNameWebSocketListener extends WebSocketListener {
    private static final String logTag = "DK";
    /**
     * 1000 is the WebSocket close code for normal closure; every close this listener sends uses
     * it.
     */
    private static final int NORMAL_CLOSURE_CODE = 1000;
    /**
     * One worker thread, so messages are handled one at a time in arrival order; shutdown in
     * onClosed or onFailure stops new submissions but lets a queued task finish.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Sent to the server in onOpen together with the device callsign.
     */
    private UUID requestUuid;
    private final Context context;
    /**
     * With the 2000 ms sleep after each attempt, waiting lasts at most about 5 × 2 s = 10 s.
     */
    private final int maxAttempts = 5;

    public MissionNameWebSocketListener(UUID requestUuid, Context context) {
        this.requestUuid = requestUuid;
        this.context = context;
    }

    /**
     * Shape of the incoming message; the no-argument constructor and setters let
     * ObjectMapper.readValue fill callsign and missionPackageName from the JSON.
     */
    private static class MissionPackageQuery implements Serializable {
        private String callsign;
        private String missionPackageName;

        public MissionPackageQuery() {
            // Empty constructor for serialization
        }

        public MissionPackageQuery(String missionPackageName, String callsign) {
            this.missionPackageName = missionPackageName;
            this.callsign = callsign;
        }

        public String getCallsign() {
            return callsign;
        }

        public String getMissionPackageName() {
            return missionPackageName;
        }

        public void setCallsign(String callsign) {
            this.callsign = callsign;
        }

        public void setMissionPackageName(String missionPackageName) {
            this.missionPackageName = missionPackageName;
        }
    }

    /**
     * Runs with the package list from one lookup; messages for another callsign are ignored
     * without touching either flag, while a parse error sets failed.
     */
    private static void handleQueryResults(String text, AtomicBoolean downloadStarted, String serverConnectString, AtomicBoolean failed, List<MissionPackageQueryResult> results) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            MissionPackageQuery missionPackageQuery = mapper.readValue(text, MissionPackageQuery.class);
            String callsign = MapView.getMapView().getDeviceCallsign();
            // contentEquals requires the whole callsign to match exactly.
            if (missionPackageQuery.getCallsign().contentEquals(callsign)) {
                MissionPackageQueryResult foundMissionPackageQueryResult = null;
                // Matching is by substring and the loop never stops early, so the last match wins:
                // asked for "Alpha", results whose c() values are "Alpha-1" then "Alpha-2" pick
                // "Alpha-2".
                for (MissionPackageQueryResult result : results) {
                    Log.d(logTag, "found mission package name: " + result.c());
                    if (result.c().contains(missionPackageQuery.getMissionPackageName())) {
                        Log.d(logTag, "found correct mission package: " + result.c());
                        foundMissionPackageQueryResult = result;
                    }
                }


                // Once a download has started, a later attempt lands in the else branch rather
                // than sending a second download intent.
                if (foundMissionPackageQueryResult != null && !downloadStarted.get()) {
                    downloadStarted.set(true);

                    Intent d = new Intent();
                    d.setAction("com.galdetix.android.missionpackage.MISSIONPACKAGE_DOWNLOAD");
                    d.putExtra("package", foundMissionPackageQueryResult);
                    d.putExtra("serverConnectString", serverConnectString);
                    AtakBroadcast.a().a(d);

                } else {
                    Log.w(logTag, "Could not find an applicable mission package with given name.");
                    failed.set(true);
                }
            }
        } catch (JsonProcessingException e) {
            Log.e(logTag, "Unable to parse response message", e);
            failed.set(true);
        }
    }


    /**
     * Runs on the executor thread; each pass posts a lookup to the UI thread and then sleeps, so a
     * result from any earlier pass can end the loop through downloadStarted.
     */
    private void waitForMissionPackage(String serverConnectString, String text) {
        AtomicBoolean downloadStarted = new AtomicBoolean(false);
        AtomicBoolean failed = new AtomicBoolean(false);
        int attempts = 0;
        while (!downloadStarted.get() && attempts < maxAttempts) {
            View view = (View) MapView.getMapView();
            ((Activity) view.getContext()).runOnUiThread(() -> queryMissionPackages(serverConnectString, text, downloadStarted, failed));
            try {
                // On interrupt the flag is restored, so every later sleep throws at once and the
                // remaining attempts run back to back.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
            attempts++;
        }
        // The progress bar is hidden and the toast shown only if no download started.
        if (!downloadStarted.get()) {
            Intent intentHideProgressBar = new Intent();
            intentHideProgressBar.setAction(ButtonAction.HIDE_PROGRESS_BAR_ACTION);
            AtakBroadcast.a().a(intentHideProgressBar);
            Log.w(logTag, "could not process mission package names");
            ToastHelper.showToast(  "Could not download LPI");
        } else {
            Log.d(logTag, "processed mission package name after " + attempts + " attempts");
        }
    }

    /**
     * Passes this listener's context to the lookup, and the lambda hands its results to
     * handleQueryResults with the same shared flags.
     */
    private void queryMissionPackages(String serverConnectString, String text, AtomicBoolean downloadStarted, AtomicBoolean failed) {
        MissionPackageLookup.listPackages(context, serverConnectString, (results) -> {
            handleQueryResults(text, downloadStarted, serverConnectString, failed, results);
        });
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close handshake.
        webSocket.close(NORMAL_CLOSURE_CODE, null);
        Log.d(logTag, "Closing: " + code + " / " + reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // Because onMessage closes the socket right after queuing work, this can run while
        // waitForMissionPackage is still looping; shutdown lets that task finish.
        executor.shutdown();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable2 Response response) {
        Log.e(logTag, "Error: " + t.getMessage());
        t.printStackTrace();
        // Failure also stops the executor, then sends the loading-error action.
        executor.shutdown();

        Intent intentErrorLoading = new Intent();
        intentErrorLoading.setAction(LostPersonListDropDown.ERROR_LOADING_ACTION);
        AtakBroadcast.a().a(intentErrorLoading);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onMessage(WebSocket webSocket, @aqp String text) {
        Log.d(logTag, "onMessage: MissionNameReceived ");
        // Read here and captured by the queued task, which uses it for every lookup and the
        // download intent.
        String serverConnectString = ServerUrls.getConnectString(":ssl");
        executor.submit(() -> waitForMissionPackage(serverConnectString, text));




        webSocket.close(NORMAL_CLOSURE_CODE, null);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d(logTag, "onOpen");

        ObjectMapper mapper = OsppreObjectMapper.getInstance();
        MissionPackageRequest missionPackageRequest = new MissionPackageRequest(requestUuid, MapView.getMapView().getDeviceCallsign());
        try {
            // If serialization fails, nothing is sent and the socket stays open without a request.
            webSocket.send(mapper.writeValueAsString(missionPackageRequest));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
}
