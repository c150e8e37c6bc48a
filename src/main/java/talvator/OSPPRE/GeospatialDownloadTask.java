/*
 * Runs one geospatial cache download as a Runnable, retrying after failures and publishing
 * progress, status messages and broadcasts that hide the progress display. run() calls the
 * downloader with the request's cache file, area and the shared cancelled flag. Its progress
 * callback resets retryCount whenever the file count passes the highest count seen so far, and
 * forwards the counts to the request's own callback. After the call, a set flag deletes the cache
 * file and otherwise verifyCache checks it. Any exception counts as a failure, which either loops
 * again or records the error once MAX_RETRIES failures in a row are reached.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.message.AddressableEntity;
import com.briletec.osppre.graphics.CurrentDownloaderCallback;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.OfflineDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GeospatialDownloadTask extends OsppreRequest<CurrentDownloader> implements Runnable {
    protected String tag = GeospatialDownloadTask.class.getName();
    /**
     * Shared with the downloader and read by run() after each attempt. Only cancel() sets it and
     * nothing clears it, so a retry after a cancellation also sees it.
     */
    protected final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Counts failures in a row. updateProgress resets it to zero whenever the file count exceeds
     * the highest count reached so far.
     */
    protected final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Synchronized because the run thread adds messages while other callers read them; the
     * TreeSet's ordering decides which message getLatestMessage returns first.
     */
    protected final SortedSet<StatusUpdateMessage> messages =
            Collections.synchronizedSortedSet(new TreeSet<>());
    CurrentDownloader request;
    protected final String boundingBoxId;
    protected static final int MAX_RETRIES = 3;
    protected final StatusUpdateMessage statusMessage;
    protected final UUID taskId = UUID.randomUUID();
    String displayName;


    public GeospatialDownloadTask(CurrentDownloader request, String boundingBoxUUID,
                                  String source, String displayName) {
        this.request = request;
        this.boundingBoxId = boundingBoxUUID;
        // One message instance for the whole task, tagged with taskId. run() and onDownloadFailed
        // change and re-add it rather than creating new ones.
        this.statusMessage = new StatusUpdateMessage(null,
                             null, taskId, new AddressableEntity(source));
        this.displayName = displayName;
    }

    private static void showErrorToast() {
        ToastHelper.showToast("Error Downloading Geospatial Data: Check Logs. If the issue persists, " +
                "please try restarting ATAK and trying again.");

    }
    /**
     * Removes the partly written cache file before telling the UI to hide progress as cancelled.
     */
    protected void onDownloadCancelled() {
        request.cacheFile.delete();

        Intent intent = new Intent();
        intent.setAction(GeoCacheUtils.HIDE_PROGRESS_CANCELLED_ACTION);
        AtakBroadcast.a().a(intent);
    }
    /**
     * The validity check runs first. Opening an OfflineDataCache then reads the metadata, and the
     * hide-progress broadcast is sent only if that open succeeds. Either failure throws, which
     * run() treats like a download error.
     */
    protected void verifyCache() throws Exception {
        if (!GeoCacheUtils.isValidCache(request.cacheFile)) {
            throw new Exception("Invalid Geospatial Cache");
        }
        try {
            new OfflineDataCache(request.cacheFile,
                    new AreaDataManager(new MetadataSource()));
            Intent intent = new Intent();
            intent.setAction(GeoCacheUtils.HIDE_PROGRESS_ACTION);
            AtakBroadcast.a().a(intent);
        } catch (Exception e) {
            Log.e(tag, "Exception reading cache metadata, deleting corrupted cache: " + request.cacheFile, e);
            throw new Exception("Exception reading cache metadata", e);
        }
    }

    protected void onDownloadFailed(Exception exception) {
        // A null exception records an empty detail string instead of calling getMessage.
        statusMessage.addError("Error downloading geospatial data", exception == null ? "" : exception.getMessage());
        addMessage(statusMessage);
        Intent intent = new Intent();
        intent.setAction(GeoCacheUtils.HIDE_PROGRESS_ERROR_ACTION);
        AtakBroadcast.a().a(intent);
    }
    @Override
    public List<String> getBoundingBoxIds() {
        List<String> list = new ArrayList<>();
        if (boundingBoxId != null) {
            list.add(boundingBoxId);
        }
        return list;
    }
    @Override
    public StatusUpdateMessage getLatestMessage() {
        if (!messages.isEmpty()) {
            return messages.first();
        }
        return null;
    }
    @Override
    public void run() {
        boolean keepTrying;
        // Mutable holder because the anonymous callback can only capture effectively final locals.
        // It is declared outside the loop, so a retry compares against the highest count reached
        // by any earlier attempt.
        AtomicInteger lastProgress = new AtomicInteger(0);

        do {
            // Cleared on each pass so only the catch block can ask for another attempt.
            keepTrying = false;
            try {
                statusMessage.setSummary("Started downloading data");
                addMessage(statusMessage);
                // Passing the cancelled flag lets cancel() from another thread reach the
                // downloader during this call.
                GeoDataDownloader.createLandDataCacheForSpecificArea(
                        request.cacheFile, request.area, new CurrentDownloaderCallback() {
                            @Override
                            public void updateProgress(int numFilesTotal, int numFilesCreated) {
                                // Progress beyond the highest count so far resets the retry counter
                                if (numFilesCreated > lastProgress.get()) {
                                    retryCount.set(0);
                                    lastProgress.set(numFilesCreated);
                                }
                                request.progressCallback.updateProgress(numFilesTotal, numFilesCreated);
                            }
                        }, cancelled);

                // A cancelled download is neither verified nor retried.
                if (cancelled.get()) {
                    onDownloadCancelled();
                } else {
                    verifyCache();
                }
            } catch (Exception e) {
                Log.e(tag, "Error downloading data", e);
                // With MAX_RETRIES at 3, the first and second failures retry, and the third ends
                // the loop and records the error. Any new file count reached in between sets the
                // counter back to 0.
                if (retryCount.incrementAndGet() < MAX_RETRIES) {
                    keepTrying = true;
                    showRetryOnUiThread();
                } else {
                    showErrorOnUiThread();
                    onDownloadFailed(e);
                }
            }
        } while (keepTrying);
    }
    private void showRetryMessage() {
        // After the first failure retryCount is 1, so this shows attempt #2 of 3.
        ToastHelper.showToast("Retrying download, attempt #" + (retryCount.get()+1) + " of " + MAX_RETRIES);
    }
    @Override
    public boolean hasErrors() {
        return !messages.isEmpty();
    }
    @Override
    public void showOnMap() {
        MapItemRemover.removeItems(
                MapView.getMapView(), getBoundingBoxIds());
    }
    public void cancel() {
        cancelled.set(true);
    }
    @Override
    public CurrentDownloader getRequest() {
        return request;
    }
    @Override
    public void addMessage(StatusUpdateMessage message) {
        messages.add(message);
    }
    @Override
    public String getDisplayName() {
        return displayName;
    }
    protected void showErrorOnUiThread() {
        ((Activity)((View) MapView.getMapView()).getContext()).runOnUiThread(
                GeospatialDownloadTask::showErrorToast
        );
    }
    @Override
    public List<StatusUpdateMessage> getMessages() {
        // Copying hands callers a snapshot they can iterate without the set's lock.
        return new ArrayList<>(messages);
    }
    protected void showRetryOnUiThread() {
        ((Activity)((View) MapView.getMapView()).getContext()).runOnUiThread(this::showRetryMessage);
    }
    @Override
    public UUID getTaskId() {
        return taskId;
    }

    @Override
    public void setRequest(CurrentDownloader inputs) {
        // run() reads request again on each attempt and in each progress callback.
        request = inputs;
    }
}
