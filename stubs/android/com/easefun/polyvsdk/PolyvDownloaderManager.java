// Stand-in (plain) for the Polyv SDK's PolyvDownloaderManager: keeps one PolyvDownloader per vid and bit rate.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {

    private static final Map<String, PolyvDownloader> DOWNLOADERS = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        String key = vid + "_" + bitrate;
        PolyvDownloader downloader = DOWNLOADERS.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader();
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
}
