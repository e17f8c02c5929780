/*
 * A callback that receives whether a download succeeded, plus a NULL instance that ignores the
 * result.
 */
package com.syrivel.android.peoplefinder.task;

public interface DownloadResultStrategy {

    void onDownloadFinished(boolean success);

    static DownloadResultStrategy NULL = new DownloadResultStrategy() {
        @Override
        public void onDownloadFinished(boolean success) {
        }
    };

}
