package talvator.OSPPRE;

import android.content.Intent;

import com.briletec.osppre.graphics.MaritimeNetCDFDownloader;
import com.briletec.osppre.graphics.OceanCurrentDataCache;
import com.briletec.osppre.graphics.OceanCurrentDataSet;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.state.SettingsManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Downloads ocean current data for an area, from now on for the days of current data the settings
 * name, into a currents cache folder (the files fetched, and the metadata of the area and times they
 * hold): the geospatial download task, with the currents source and the currents screen's actions.
 */
public class DownloadTask extends GeospatialDownloadTask {
    final DownloadRequest request;
    /** The files the folder held before the download, kept when a download adding to it is cancelled. */
    private List<String> namesBefore;

    /** boundsId: the id of the drawn bounds the download is for. */
    public DownloadTask(DownloadRequest request, String boundsId) {
        super(request, boundsId, "Ocean Current Data Endpoint", "Ocean Current Data Request");
        this.request = request;
    }

    @Override
    public void run() {
        try {
            statusMessage.setSummary("Started downloading ocean current data");
            addMessage(statusMessage);
            request.progressCallback.updateProgress(1, 0);
            OceanCurrentDataCache existing = request.addToExisting ? new OceanCurrentDataCache(request.directory) : null;
            request.directory.mkdirs();
            namesBefore = Arrays.asList(request.directory.list());
            float days = SettingsManager.getInstance().getFloatProperty(SettingsManager.DAYS_OF_CURRENT_DATA,
                    ModelReceiverRegistry.DEFAULT_CURRENT_DATA_DAYS.floatValue());
            OceanCurrentDataSet data = new MaritimeNetCDFDownloader().getDataForLocationAndTime(request.area,
                    System.currentTimeMillis(), (int) Math.ceil(days * 24), request.directory);
            if (cancelled.get()) {
                onDownloadCancelled();
                return;
            }
            if (existing != null) {
                existing.addTimesOf(data);
            } else {
                data.writeFiles(request.directory);
            }
            request.progressCallback.updateProgress(1, 1);
            AtakBroadcast.a().a(new Intent(CurrentsCacheDropDown.hideProgressBarAction));
        } catch (Exception e) {
            showErrorOnUiThread();
            onDownloadFailed(e);
        }
    }

    @Override
    protected void onDownloadCancelled() {
        if (!request.addToExisting) {
            BaseDownloadDropDown.deleteRecursively(request.directory);
        } else {
            for (File file : request.directory.listFiles()) {
                if (!namesBefore.contains(file.getName())) BaseDownloadDropDown.deleteRecursively(file);
            }
        }
        AtakBroadcast.a().a(new Intent(CurrentsCacheDropDown.hideProgressBarCancelledAction));
    }

    @Override
    protected void onDownloadFailed(Exception exception) {
        statusMessage.addError("Error downloading ocean current data", exception == null ? "" : exception.getMessage());
        addMessage(statusMessage);
        AtakBroadcast.a().a(new Intent(CurrentsCacheDropDown.hideProgressBarErrorAction));
    }
}
