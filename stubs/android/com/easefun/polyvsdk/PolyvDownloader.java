// Stand-in (working) for the Polyv SDK's PolyvDownloader: downloads one video with OkHttp from the address
// PolyvSDKClient gives into its download folder, reporting progress (from 0, then each new whole percent), success and
// failure to the listener on the main thread. A video already in the folder reports success at once; starting a
// running download does nothing; stop cancels it without a failure report; deleteVideo removes the downloaded file.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PolyvDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String mVid;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private PolyvDownloadProgressListener mListener;
    private Call mCall;

    PolyvDownloader(String vid) {
        mVid = vid;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        mListener = listener;
    }

    public synchronized void start() {
        if (mCall != null) {
            return;
        }
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        final File file = client.videoFile(mVid);
        String url = client.videoUrl(mVid);
        if (file == null || url == null) {
            report(-1, 0);
            return;
        }
        if (file.isFile()) {
            report(file.length(), file.length());
            return;
        }
        final Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(call, false);
            }

            @Override
            public void onResponse(Call c, Response response) {
                File part = null;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException(r.code() + " " + r.message());
                    }
                    file.getParentFile().mkdirs();
                    part = File.createTempFile(mVid, ".part", file.getParentFile());
                    long total = r.body().contentLength();
                    long done = 0;
                    long percent = 0;
                    if (total > 0) {
                        report(0, total);
                    }
                    byte[] buffer = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && done * 100 / total != percent && done < total) {
                                percent = done * 100 / total;
                                report(done, total);
                            }
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot keep " + file);
                    }
                    finish(call, true);
                } catch (IOException e) {
                    if (part != null) {
                        part.delete();
                    }
                    finish(call, false);
                }
            }

            private void finish(Call c, boolean done) {
                synchronized (PolyvDownloader.this) {
                    if (mCall == c) {
                        mCall = null;
                    }
                }
                if (done) {
                    report(file.length(), file.length());
                } else if (!c.isCanceled()) {
                    report(-1, 0);
                }
            }
        });
    }

    /**
     * 在主线程上告诉监听者：downloaded 为 -1 是失败，等于 total 是完成，其余是进度
     */
    private void report(final long downloaded, final long total) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                PolyvDownloadProgressListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (downloaded < 0) {
                    listener.onDownloadFail(new PolyvDownloaderErrorReason());
                } else if (downloaded == total) {
                    listener.onDownloadSuccess();
                } else {
                    listener.onDownload(downloaded, total);
                }
            }
        });
    }

    public void stop() {
        Call call;
        synchronized (this) {
            call = mCall;
            mCall = null;
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * clearTask is ignored in this stub; both overloads only cancel the running call.
     */
    public void stop(boolean clearTask) {
        stop();
    }

    /**
     * The bit rate is ignored in this stub, which keeps a single {vid}.mp4 per vid, so this
     * removes that file whatever bit rate is passed.
     */
    public void deleteVideo(String vid, int bitrate) {
        File file = PolyvSDKClient.getInstance().videoFile(vid);
        if (file != null) {
            file.delete();
        }
    }
}
