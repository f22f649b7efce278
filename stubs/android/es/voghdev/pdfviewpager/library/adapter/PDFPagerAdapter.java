// Stand-in (working) for PdfViewPager's PDFPagerAdapter: opens a PDF (a bare file name is looked up in the app's cache
// directory, where RemotePDFViewPager saves downloads) and renders each page with PdfRenderer into an ImageView.
// The file is opened only to count the pages and to render a page, and closed again each time. Where the platform
// has no PDF renderer (PdfRenderer cannot open even a valid file, as on a host that runs Android code on a plain JVM),
// the pages are counted from the file's page objects and each is shown as a blank page of the first page's size.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFPagerAdapter extends PagerAdapter {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final Context mContext;
    private final File mFile;
    private final int mCount;
    /** PdfRenderer 可用时为 true；否则页面留白 */
    private final boolean mRenders;
    /** 不能渲染时用的页面宽高（点） */
    private final int[] mPageSize = {612, 792};

    public PDFPagerAdapter(Context context, String pdfPath) {
        mContext = context;
        File file = new File(pdfPath);
        if (!file.isAbsolute()) {
            file = new File(context.getCacheDir(), pdfPath);
        }
        mFile = file;
        int count;
        boolean renders;
        try (PdfRenderer renderer = open()) {
            count = renderer.getPageCount();
            renders = true;
        } catch (IOException | RuntimeException e) {
            // 打不开的文件数不出页，按 0 页处理
            count = countPages();
            renders = false;
        }
        mCount = count;
        mRenders = renders;
    }

    private PdfRenderer open() throws IOException {
        // PdfRenderer 关闭时一并关闭文件
        return new PdfRenderer(ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    /** 文件里页对象（/Type /Page）的个数；记下第一页的 MediaBox */
    private int countPages() {
        String text;
        try {
            text = new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return 0;
        }
        if (!text.startsWith("%PDF-")) {
            return 0;
        }
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            mPageSize[0] = (int) Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            mPageSize[1] = (int) Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
        int count = 0;
        for (Matcher page = PAGE.matcher(text); page.find(); ) {
            count++;
        }
        return count;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mRenders) {
            try (PdfRenderer renderer = open(); PdfRenderer.Page page = renderer.openPage(position)) {
                Bitmap bitmap = page(container, page.getWidth(), page.getHeight());
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                // 文件已被删掉时留一页空白
            }
        } else {
            imageView.setImageBitmap(page(container, mPageSize[0], mPageSize[1]));
        }
        container.addView(imageView);
        return imageView;
    }

    /** 白底的页面位图：按容器宽度（未布局时按页面宽度的 2 倍）等比 */
    private static Bitmap page(ViewGroup container, int pageWidth, int pageHeight) {
        int width = container.getWidth() > 0 ? container.getWidth() : Math.max(1, pageWidth * 2);
        int height = Math.max(1, width * pageHeight / Math.max(1, pageWidth));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** 文件每次用完即关，这里没有要释放的 */
    public void close() {
    }
}
