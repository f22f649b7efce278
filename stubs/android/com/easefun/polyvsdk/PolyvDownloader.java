// Stand-in (plain) for the Polyv SDK's PolyvDownloader: Polyv's video service is not rebuilt, so nothing can be
// fetched; start() reports a failed download to the listener on the main thread, stop and delete do nothing.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

public class PolyvDownloader {

    private PolyvDownloadProgressListener mListener;

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        mListener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDownloadFail(new PolyvDownloaderErrorReason());
                }
            }
        });
    }

    public void stop() {
    }

    public void stop(boolean clearTask) {
    }

    public void deleteVideo(String vid, int bitrate) {
    }
}
