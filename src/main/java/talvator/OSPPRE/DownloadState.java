package talvator.OSPPRE;

/**
 * The steps of a data cache download screen: choosing a name and bounds, drawing the bounds,
 * downloading, and how the download ended.
 */
public enum DownloadState {
    STARTED,
    READY_TO_DOWNLOAD,
    DRAWING_BOUNDS,
    DOWNLOADING,
    DONE,
    CANCELLED,
    ERROR
}
