// Stand-in (working) for okhttputils' FileCallBack: writes the reply to destFileDir/destFileName, reporting progress.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        Handler handler = new Handler(Looper.getMainLooper());
        byte[] buf = new byte[2048];
        long sum = 0;
        int lastPercent = -1;
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // 总长已知时，每变动百分之一在主线程报一次进度
                if (total > 0 && (int) (sum * 100 / total) != lastPercent) {
                    // okhttputils posts after every read; here it posts only on a new whole
                    // percent, and never when the length is unknown: a 1,000,000-byte reply gives
                    // 101 posts, 0% to 100%.
                    lastPercent = (int) (sum * 100 / total);
                    final float progress = sum * 1.0f / total;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, id);
                        }
                    });
                }
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
