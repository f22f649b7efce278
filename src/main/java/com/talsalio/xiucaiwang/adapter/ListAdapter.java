/*
 * Shows the chapters being downloaded. Each row has a title, a size in MB, a progress bar and a
 * play, download or pause icon, and tapping the icon starts or stops that chapter's downloader.
 * Progress listeners are registered per chapter. They post messages to the Handler, which finds
 * the row's bar by vid and updates it, and they also write the percent to the database.
 * chapterData and the holder list are static, so every instance of this adapter shares them. Edit
 * mode is driven from outside through selAllItem, selAll, click and delSelected, which read or set
 * each DownloadInfo's check field and then refresh the list.
 */
package com.talsalio.xiucaiwang.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.talsalio.xiucaiwang.DownloadVid;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.db.ChapterDB;
import com.talsalio.xiucaiwang.db.CourseDB;
import com.talsalio.xiucaiwang.service.DBservice;
import com.talsalio.xiucaiwang.service.DownloadInfo;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.video.IjkFullVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 下载列表的适配器
 *
 */
public class ListAdapter extends BaseAdapter {

    /**
     * Holders are appended in the order rows are first inflated; selAllItem slides every one of
     * them.
     */
    private static ArrayList<ViewHolder> arrayList;
    private static final String TAG = "DownloadList";
    private int courseId = 0;
    private Context context;
    private ViewHolder holder;
    /**
     * Read only by DownloadListener: while it is false, tapping the icon of a finished row opens
     * the player.
     */
    private boolean isOK;
    private static LinkedList<DownloadInfo> chapterData;
    private LinkedList<Button> butlist;
    /**
     * One entry per chapter, filled in position order as rows are bound; true means the download is
     * stopped. Entries are read and written by position, and DeleteListener removes them together
     * with chapterData so the two lists stay aligned.
     */
    private LinkedList<Boolean> flags;
    private LayoutInflater inflater;
    /**
     * barlist and imageList are keyed by vid and filled each time a row is bound. The handler and
     * DownloadListener look rows up by vid, not by position.
     */
    private HashMap<String, ProgressBar> barlist;
    private HashMap<String, ImageView> imageList;
     /**
      * The message code for both progress updates and the completion message sent from
      * onDownloadSuccess.
      */
     private final int REFRESH_PROGRESS = 1;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * adapter. That is where the bars and icons are touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case REFRESH_PROGRESS:
                    String _vid = msg.getData().getString("vid");
                    // Every chapter with a matching vid is visited, but bars are keyed by vid, so
                    // duplicates update the same bar.
                    for (DownloadInfo _dvi : chapterData) {
                        if (_dvi.getVid().equals(_vid)) {
                            long downloadedSize = msg.getData().getLong("downloaded");
                            long totalSize = msg.getData().getLong("total");
                            // Integer division truncates. For example, 999 of 1000 gives
                            // 99900/1000 = 99, so the bar only reaches 100 when downloaded equals
                            // total.
                            long precent = (downloadedSize * 100) / totalSize;
                            int p = msg.arg1;
                            ProgressBar bar = barlist.get(_vid);
                            // There is no bar until a row for this vid has been bound in getView.
                            if (bar == null) continue;
                            bar.setProgress((int) precent);

                            // getView sets max to 100, so this fires once the truncated percent
                            // reaches 100. It switches the icon to play and shows a completion
                            // toast.
                            if (bar.getProgress() == bar.getMax()) {
                                ImageView imageView = imageList.get(_vid);
                                imageView.setImageResource(R.drawable.play);
                                ToastUtilis.showToast(context, "下载完成");
                            }
                        }
                    }
            }
        }

        ;
    };
    int selectedCount=0;
    private DBservice dbService;

    /**
     * Stores the list in the static field, so it replaces the list seen by any other instance. It
     * creates the lookup maps and the holder list, then registers a listener for each chapter.
     */
    public ListAdapter(Context context,
                       LinkedList<DownloadInfo> chapterData, int courseId) {
        super();
        this.context = context;
        this.courseId = courseId;
        ListAdapter.chapterData = chapterData;
        this.inflater = LayoutInflater.from(context);
        this.barlist = new HashMap<String, ProgressBar>();
        this.imageList = new HashMap<String, ImageView>();
        this.butlist = new LinkedList<Button>();
        this.flags = new LinkedList<Boolean>();
        this.dbService = new DBservice(context);
        arrayList = new ArrayList<ViewHolder>();
        initDownloaders();
    }

    /**
     * 为每个章节的下载器设置进度监听
     *
     */
    private void initDownloaders() {

        for (int i = 0; i < chapterData.size(); i++) {
            // The position at registration time, copied into the message's arg1.
            final int p = i;
            final DownloadInfo info = chapterData.get(i);
            final String _vid = info.getVid();
            // Registers one listener per chapter, at construction and again from setData.
            PolyvDownloader _downloader = PolyvDownloaderManager.getPolyvDownloader(_vid, info.getBitrate());
            _downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {

                @Override
                public void onDownload(long downloaded, long total) {
                    // 通知界面更新进度，并把百分比写入数据库
                    Log.i("download", "downloading:" + _vid + " - " + downloaded + "/" + total);
                    Message _msg = new Message();
                    _msg.what = REFRESH_PROGRESS;
                    _msg.arg1 = p;
                    Bundle bundle = new Bundle();
                    bundle.putLong("downloaded", downloaded);
                    bundle.putLong("total", total);
                    bundle.putString("vid", _vid);
                    _msg.setData(bundle);
                    handler.sendMessage(_msg);


                    // The same truncating formula as the handler. For example, 512 of 2048 gives
                    // 51200/2048 = 25, which is stored against this chapter in the database.
                    long _precent = (downloaded * 100) / total;
                    dbService.updatePercent(info, (int) _precent);
                }


                @Override
                public void onDownloadSuccess() {
                    // Sends downloaded 1 of total 1, so the handler computes 100 and marks the row
                    // complete even if the last progress report was below 100.
                    Message _msg = new Message();
                    _msg.what = REFRESH_PROGRESS;
                    Bundle bundle = new Bundle();
                    bundle.putLong("downloaded", 1);
                    bundle.putLong("total", 1);
                    bundle.putString("vid", _vid);
                    _msg.setData(bundle);
                    handler.sendMessage(_msg);


                    dbService.updatePercent(info, 100);
                }

                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason error) {

                }


            });
        }

    }

    /**
     * Replaces the shared list, clears the stop flags and sets progress listeners for the new
     * chapters. The bar and icon maps keep their old contents until rows are bound again, and no
     * notifyDataSetChanged is issued here.
     */
    public void setData(LinkedList<DownloadInfo> chapterData) {
        ListAdapter.chapterData = chapterData;
        flags.clear();
        initDownloaders();
    }

    @Override
    public int getCount() {

        // Reads the static list, so setData or a newly built adapter changes the count.
        return chapterData.size();
    }

    @Override
    public DownloadInfo getItem(int position) {

        return chapterData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * 切换编辑状态：清除选中并移动条目
     *
     * @param isOpen 是否进入编辑状态
     */
    public void selAllItem(boolean isOpen, TextView mLeftButton) {
        int p = chapterData.size();
        // The label is reset to 全选 on entering and on leaving edit mode.
        mLeftButton.setText("全选");
        // Entering edit mode clears every check, then slides each row 50dp right over 500 ms.
        // Leaving slides rows back to 0. Both paths move every inflated row once.
        if (isOpen) {//按下编辑
            for (int i = 0; i < p; i++) {
                chapterData.get(i).check=false;
            }
            // The list is refreshed before the slide so the recycled rows redraw with their
            // checkboxes cleared.
            notifyDataSetChanged();
            for (int i = 0; i < arrayList.size(); i++) {
                // dip2px turns 50dp into pixels for the current screen density.
                ObjectAnimator.ofFloat(arrayList.get(i).set_itvid_linearlayout, "translationX", 0,
                        DPvsPX.dip2px(context, 50)).setDuration(500).start();
            }
        } else {//点击返回
            for (int i = 0; i < arrayList.size(); i++) {
                ObjectAnimator.ofFloat(arrayList.get(i).set_itvid_linearlayout, "translationX", DPvsPX.dip2px(context, 50),
                        0).setDuration(500).start();
            }
        }
    }

    /**
     * A freshly inflated row registers its holder. Every bind registers the bar and icon under the
     * bound vid and fills stop flags up to its position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadInfo item = getItem(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // from the list.
            convertView = inflater.inflate(R.layout.view_item, null);
            holder = new ViewHolder();
            // Grows only when a new row view is inflated, so its size counts created views, not
            // chapters.
            arrayList.add(holder);
            holder.title_itvid_textview = (TextView) convertView.findViewById(R.id.title_itvid_textview);
            holder.set_itvid_linearlayout = (LinearLayout) convertView.findViewById(R.id.set_itvid_linearlayout);
            holder.size_itvid_textview = (TextView) convertView.findViewById(R.id.size_itvid_textview);
            holder.checkbox_itvid_checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_itvid_checkbox);
            holder.bar_itvid_progressBar = (ProgressBar) convertView.findViewById(R.id.bar_itvid_progressBar);
            holder.download_itvid_imageview = (ImageView) convertView.findViewById(R.id.download_itvid_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // flags is filled in position order up to this row, one entry per chapter.
        while (flags.size() <= position) {
            // For example, the first bind at position 3 with flags empty adds entries for 0, 1, 2
            // and 3. Each entry is true when that chapter's is_stop_download is 1.
            flags.addLast(getItem(flags.size()).is_stop_download == 1);
        }
        String vid = chapterData.get(position).getVid();
        // A recycled row's views are first taken off the vid they showed before.
        barlist.values().remove(holder.bar_itvid_progressBar);
        imageList.values().remove(holder.download_itvid_imageview);
        // The stale entries were removed above, so each bar and icon view maps to exactly one vid:
        // the one bound now.
        imageList.put(vid, holder.download_itvid_imageview);
        barlist.put(vid, holder.bar_itvid_progressBar);
        long filesize = chapterData.get(position).getFilesize();
        int percent = chapterData.get(position).getPercent();
        holder.title_itvid_textview.setText(chapterData.get(position).getTitle());
        holder.checkbox_itvid_checkbox.setChecked(item.check);
        // The size is truncated to whole MB twice. For example, 5,500,000 bytes gives 5371 KB,
        // then 5 MB.
        holder.size_itvid_textview.setText("" + (filesize / 1024 / 1024) + "MB");
        holder.bar_itvid_progressBar.setTag("" + position);
        holder.bar_itvid_progressBar.setMax(100);
        holder.bar_itvid_progressBar.setProgress(percent);
        // A complete row shows play, a stopped row shows download, and anything else shows pause.
        // In that last case, if the stored stop flag is not 1, start is called on the chapter's
        // downloader on every bind.
        if (percent == 100) {
            holder.download_itvid_imageview.setImageResource(R.drawable.play);
        } else if (flags.get(position)) {
            holder.download_itvid_imageview.setImageResource(R.drawable.download);
        } else {
            holder.download_itvid_imageview.setImageResource(R.drawable.pause);
            if (item.is_stop_download != 1) {
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, item.bitrate);
                if (downloader != null)
                    downloader.start();
            }
        }
        // A fresh listener is attached on every bind. It captures this position's vid, bitrate and
        // index, and the icon of the recycled row.
        holder.download_itvid_imageview.setOnClickListener(new DownloadListener(chapterData.get(position).getVid(), chapterData.get(position).getBitrate(), position, holder.download_itvid_imageview));
        return convertView;
    }


    /**
     * Keeps one row's views, looked up once on inflation and reused through the view's tag.
     */
    private class ViewHolder {

        TextView title_itvid_textview;
        TextView size_itvid_textview;
        LinearLayout set_itvid_linearlayout;
        CheckBox checkbox_itvid_checkbox;
        ProgressBar bar_itvid_progressBar;
        ImageView download_itvid_imageview;
    }

    /**
     * Toggles one chapter between downloading and stopped, or opens the player when its bar is
     * full. The flags entry at p records the state.
     */
    class DownloadListener implements View.OnClickListener {
        private final int bitRate;
        private final String vid;
        private final int p;
        private ImageView imageView;

        public DownloadListener(String vid, int bitRate, int p, ImageView imageView) {
            this.vid = vid;
            this.bitRate = bitRate;
            this.p = p;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // The bar is found by vid, so it reflects the latest handler update for that chapter.
            ProgressBar bar = barlist.get(vid);
            int progress = bar.getProgress();
            if (progress == 100) {//表示下载已经完成
                if (!isOK) {//表示没有编辑
                    showPlay(p);
                }
            } else {
                boolean isStop = flags.get(p);//是否停止下载
                ChapterDB dbHelper = new ChapterDB(context);
                if (!isStop) {//当前是下载状态，需要停止下载
                    Log.i(TAG, "stop download - position " + p);
                    imageView.setImageResource(R.drawable.download);
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitRate);
                    if (downloader != null) {
                        // The database record and the downloader change only when the manager
                        // returns a downloader, but the flag and icon flip either way.
                        dbHelper.stopDownloadChapter(vid);
                        downloader.stop();
                    }
                    flags.set(p, !isStop);
                } else {//当前是停止状态，需要开始下载
                    Log.i(TAG, "start download - position " + p);
                    imageView.setImageResource(R.drawable.pause);
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitRate);
                    if (downloader != null) {
                        dbHelper.startDownloadChapter(vid);
                        downloader.start();
                    }
                    flags.set(p, isStop ? false : true);
                }
            }
        }

    }

    /**
     * Returns true on an empty list, since no entry fails the check.
     */
    public boolean isSelAll() {
        int p = chapterData.size();
        for (int i = 0; i < p; i++) {
            boolean check = chapterData.get(i).check;
            if (!check) {
                return false;
            }
        }
        return true;
    }

    public void selAll(boolean b) {
        int p = chapterData.size();
        for (int i = 0; i < p; i++) {
            // The check fields are the model behind the checkboxes; getView copies them into each
            // row on refresh.
            chapterData.get(i).check = b;
        }
        notifyDataSetChanged();
    }

    /**
     * Deletes every checked chapter through DeleteListener. If nothing was checked it shows a
     * toast. If the list is then empty, it hides the edit controls, finishes the download activity
     * and removes empty courses from the database.
     */
    public void delSelected(View mView , LinearLayout mSet, TextView mCompile, DownloadVid downloadVid) {
        for (int i = 0; i < chapterData.size(); i++) {
            if (chapterData.get(i).check) {
                if (chapterData.get(i).check) {
                    // This counts checked rows even when deletion does not happen. The count is
                    // only tested for zero and is back to 0 after every call.
                    selectedCount++;
                }
                DeleteListener deleteListener = new DeleteListener(chapterData.get(i), i);
                int size = chapterData.size();
                // Called with a null view, since onClick does not read it. For example, with rows
                // 1 and 2 of 4 checked, removing 1 steps i back, so the old row 2, now at index 1,
                // is checked next.
                deleteListener.onClick(null);
                // Step back only when the entry was removed, since that shifts the next entry into slot i.
                if (chapterData.size() < size) i--;
            }
        }
        notifyDataSetChanged();
        if(selectedCount==0){
            ToastUtilis.showToast(context,"请选择您要删除的章节");
        }else {
            selectedCount=0;
        }

        // Reached when the last chapter has been deleted.
        if(chapterData.size()<=0){
            mView.setVisibility(View.GONE);
            mSet.setVisibility(View.GONE);
            mSet.setVisibility(View.GONE);
            mCompile.setVisibility(View.GONE);
            downloadVid.finish();
            CourseDB courseDB = new CourseDB(context);
            courseDB.deleteEmptyCourse();
        }

    }

    /**
     * When b is true, toggles the row's check and refreshes. When it is false, opens the player
     * only if the row's bar is at 100.
     */
    public void click(boolean b,int position) {
        if (b) {
            if (chapterData.get(position).check) {//点击选择按钮
                chapterData.get(position).check = false;
            } else {
                chapterData.get(position).check = true;
            }
            notifyDataSetChanged();
        } else {//播放视频
            ProgressBar bar = barlist.get(chapterData.get(position).getVid());
            int progress = bar.getProgress();
            if (progress == 100) {//表示下载已经完成
                showPlay(position);
            }
        }

    }

    /**
     * Removes one chapter: it stops the downloader, deletes its video file and database record,
     * then drops the entry at p from chapterData and flags.
     */
    class  DeleteListener implements View.OnClickListener {
        private DownloadInfo info;
        int p;

        public DeleteListener(DownloadInfo info, int p) {
            this.info = info;
            this.p = p;
        }

        @Override
        public void onClick(View v) {
            // The chapter and its flag are removed only when the manager returns a downloader,
            // which keeps flags aligned with the front of chapterData.
            PolyvDownloader downloader = PolyvDownloaderManager.clearPolyvDownload(info.getVid(), info.getBitrate());
            if (downloader != null) {
                downloader.stop(true);
                downloader.deleteVideo(info.getVid(), info.getBitrate());
                dbService.deleteDownloadFile(info);
                chapterData.remove(p);
                if (p < flags.size()) flags.remove(p);
            }
        }
    }


    /**
     * 播放视频
     */
    private void showPlay(int position) {
        // The chapter id is sent as a String, made by concatenating it onto an empty string.
        Intent playUrlFull = new Intent(context, IjkFullVideoActivity.class);
        playUrlFull.putExtra("vid", chapterData.get(position).vid);
        playUrlFull.putExtra("chapter_id", ""+ chapterData.get(position).chapter_id);
        ToastUtilis.cancelToast();
        context.startActivity(playUrlFull);
    }
}
