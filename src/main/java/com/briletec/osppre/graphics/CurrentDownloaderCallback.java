/*
 * Receives download progress as a done count out of a total.
 */
package com.briletec.osppre.graphics;

public interface CurrentDownloaderCallback {
    public void updateProgress(int done, int outOfTotal);
}
