// Stand-in (working) for PdfViewPager's PDFPagerAdapter: opens a PDF (a bare file name is looked up in the app's cache
// directory, where RemotePDFViewPager saves downloads) and renders each page with PdfRenderer into an ImageView.
// The file is opened only to count the pages and to render a page, and closed again each time.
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

public class PDFPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final File mFile;
    private final int mCount;

    public PDFPagerAdapter(Context context, String pdfPath) {
        mContext = context;
        File file = new File(pdfPath);
        if (!file.isAbsolute()) {
            file = new File(context.getCacheDir(), pdfPath);
        }
        mFile = file;
        int count;
        try (PdfRenderer renderer = open()) {
            count = renderer.getPageCount();
        } catch (IOException e) {
            // 打不开的文件按 0 页处理
            count = 0;
        }
        mCount = count;
    }

    private PdfRenderer open() throws IOException {
        // PdfRenderer 关闭时一并关闭文件
        return new PdfRenderer(ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try (PdfRenderer renderer = open(); PdfRenderer.Page page = renderer.openPage(position)) {
            // 按容器宽度（未布局时按页面宽度的 2 倍）等比渲染
            int width = container.getWidth() > 0 ? container.getWidth() : page.getWidth() * 2;
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            // 文件已被删掉时留一页空白
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
