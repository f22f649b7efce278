// Stand-in (plain) for the Polyv SDK's PolyvDownloadProgressListener: a download's progress, success and failure.
package com.easefun.polyvsdk;

public interface PolyvDownloadProgressListener {
    void onDownload(long downloaded, long total);

    void onDownloadSuccess();

    void onDownloadFail(PolyvDownloaderErrorReason errorReason);
}
