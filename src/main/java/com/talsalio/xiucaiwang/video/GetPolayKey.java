/*
 * Makes sure the download directory exists under external storage and registers it with the
 * PolyvSDKClient singleton; playback and download code calls this first.
 */
package com.talsalio.xiucaiwang.video;

import android.content.Context;
import android.os.Environment;

import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;

/**
 * 播放、下载 Polyv 视频前的设置。真实 SDK 要的密钥是登录时存下的 play_key（UIUtils "poalyKEY"）；
 * Polyv 在此以替身运行（stubs/android），不需要密钥，只需设好下载目录 /talsalio/download
 * （设置页统计和清理的也是这个目录）。
 */
public class GetPolayKey {

    public static void settingPolayKey(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/talsalio/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Runs on every call, so each caller points the shared client at the same folder again.
        PolyvSDKClient.getInstance().setDownloadDir(dir);
    }
}
