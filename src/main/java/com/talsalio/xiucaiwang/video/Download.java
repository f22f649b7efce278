/*
 * Records a chapter video in the download table through DBservice, then starts a PolyvDownloader
 * for it and copies its progress back into that table. The listener captures the same DownloadInfo
 * object, so the filesize set during progress travels with every updatePercent call.
 */
package com.talsalio.xiucaiwang.video;

import android.content.Context;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.talsalio.xiucaiwang.service.DBservice;
import com.talsalio.xiucaiwang.service.DownloadInfo;
import com.talsalio.xiucaiwang.utils.UIUtils;

/**
 * 离线下载一个章节视频：记入下载表并开始下载；下载列表页（DownloadVid）打开之前，进度和大小由这里写回下载表
 */
public class Download {

    public static void downloadVoid(int courseId, String vid, Context context, String title, Integer chapterId) {
        final DownloadInfo info = new DownloadInfo();
        info.vid = vid;
        info.title = title;
        info.courseId = courseId;
        info.chapter_id = chapterId;
        // 设置中的清晰度开关：开（默认）为流畅码率 1，关为高清码率 2
        info.bitrate = UIUtils.getBoolean(context, "videoSharpness_isChecked", true) ? 1 : 2;
        final DBservice service = new DBservice(context);
        // Adds the row before the downloader starts, so the row already exists when the first
        // progress callback arrives.
        service.addDownloadFile(info);
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, info.bitrate);
        downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
            @Override
            public void onDownload(long downloaded, long total) {
                info.filesize = total;
                // Multiplies before dividing, using long integer division: 3,145,728 of 12,582,912
                // bytes gives 314,572,800 / 12,582,912 = 25. Dividing first would give 0 for every
                // partial download.
                service.updatePercent(info, (int) (downloaded * 100 / total));
            }

            @Override
            public void onDownloadSuccess() {
                // Writes 100 on success whatever the last progress callback reported.
                service.updatePercent(info, 100);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
            }
        });
        downloader.start();
    }
}
