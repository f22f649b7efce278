// Stand-in (plain) for the Polyv SDK's PolyvSDKClient: keeps the folder that downloads are written to (a new folder,
// as when the app starts again, stops and drops the downloaders of the old one). Polyv's video service is not rebuilt:
// the stand-in fetches and plays a video from the address its setting setVideoUrl names (the course server stand-in
// sets it when it starts), with the vid and ".mp4" appended, and keeps a download as {vid}.mp4 in that folder (the bit
// rate only picks one of Polyv's streams, which the stand-in does not tell apart).
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private File downloadDir;
    private String videoUrl;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void setDownloadDir(File dir) {
        if (dir == null || !dir.equals(downloadDir)) {
            PolyvDownloaderManager.clearAll();
        }
        downloadDir = dir;
    }

    /**
     * 替身自用：视频下载后存放的文件，没有设下载目录时为 null
     */
    public File videoFile(String vid) {
        return downloadDir == null ? null : new File(downloadDir, vid + ".mp4");
    }

    /**
     * 替身的设置：视频服务的地址，视频为 {地址}{vid}.mp4
     */
    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * 替身自用：在线视频的地址，没有设视频服务地址时为 null
     */
    public String videoUrl(String vid) {
        return videoUrl == null ? null : videoUrl + vid + ".mp4";
    }
}
