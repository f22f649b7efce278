package com.talsalio.xiucaiwang.video;

import android.content.Context;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.talsalio.xiucaiwang.service.DBservice;
import com.talsalio.xiucaiwang.service.DownloadInfo;
import com.talsalio.xiucaiwang.utils.UIUtils;

/**
 * 离线下载一个章节视频：记入下载表并开始下载
 */
public class Download {

    public static void downloadVoid(int courseId, String vid, Context context, String title, Integer chapterId) {
        DownloadInfo info = new DownloadInfo();
        info.vid = vid;
        info.title = title;
        info.courseId = courseId;
        info.chapter_id = chapterId;
        // 设置中的清晰度开关：开（默认）为流畅码率 1，关为高清码率 2
        info.bitrate = UIUtils.getBoolean(context, "videoSharpness_isChecked", true) ? 1 : 2;
        new DBservice(context).addDownloadFile(info);
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, info.bitrate);
        if (downloader != null) {
            downloader.start();
        }
    }
}
