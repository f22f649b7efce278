// Stand-in (plain) for the Polyv SDK's PolyvDownloaderManager: keeps one PolyvDownloader per vid and bit rate, for as
// long as PolyvSDKClient's download folder stays the same.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {

    private static final Map<String, PolyvDownloader> DOWNLOADERS = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        String key = vid + "_" + bitrate;
        PolyvDownloader downloader = DOWNLOADERS.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid);
            DOWNLOADERS.put(key, downloader);
        }
        return downloader;
    }

    /**
     * 移出并返回该下载器；没有时返回 null。
     */
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitrate) {
        return DOWNLOADERS.remove(vid + "_" + bitrate);
    }

    /**
     * 替身自用：换了下载目录（应用重新启动）时停下并丢掉所有下载器
     */
    static synchronized void clearAll() {
        for (PolyvDownloader downloader : DOWNLOADERS.values()) {
            downloader.stop();
        }
        DOWNLOADERS.clear();
    }
}
