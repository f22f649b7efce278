// Stand-in (working) for PdfViewPager's DownloadFile: downloads a URL to a file with OkHttp on a background thread;
// progress, success and failure reach the Listener on the main thread.
package es.voghdev.pdfviewpager.library.remote;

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
import okhttp3.ResponseBody;

public class DownloadFile {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Listener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }

    public DownloadFile(Listener listener) {
        mListener = listener;
    }

    public void download(final String url, final String destinationPath) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final int total = (int) body.contentLength();
                    File part = new File(destinationPath + ".part");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            final int progress = done;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onProgressUpdate(progress, total);
                                }
                            });
                        }
                    }
                    if (!part.renameTo(new File(destinationPath))) {
                        throw new IOException("cannot write " + destinationPath);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(url, destinationPath);
                        }
                    });
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    private void fail(final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(e);
            }
        });
    }
}
