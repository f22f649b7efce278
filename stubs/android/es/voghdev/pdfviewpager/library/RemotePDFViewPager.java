// Stand-in (working) for PdfViewPager's RemotePDFViewPager: creating it downloads the PDF at the URL into the app's
// cache directory (named by FileUtil.extractFileNameFromURL) and reports to the listener on the main thread.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends PDFViewPager {

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        File dest = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url));
        new DownloadFile(listener).download(url, dest.getAbsolutePath());
    }
}
