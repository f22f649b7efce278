// Stand-in (working) for PdfViewPager's FileUtil: the file name a download is saved under.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /**
     * URL 路径的最后一段（去掉 ? 之后的查询串）。
     */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
