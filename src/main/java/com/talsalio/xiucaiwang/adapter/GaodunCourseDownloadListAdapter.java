/*
 * Binds a LinkedList of DownloadInfo records to list rows, each showing a name, a size in
 * megabytes, a check box, and an icon, circular progress bar or error text chosen by the record's
 * currentState. getView stores each ViewHolder it binds in a SparseArray keyed by position.
 * selAllItem and click later reach rows through that map, so they act only on positions that have
 * been bound. Outside edit mode, click starts, pauses or plays a download according to its state.
 * In edit mode it toggles the check flag that isSelAll, selAll and delSelected read. delSelected
 * removes checked records from the database, storage and list; if the list ends up empty, it hides
 * the given views, deletes the course record and finishes the activity.
 */
package com.talsalio.xiucaiwang.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.Business.DownloadInfo;
import com.talsalio.xiucaiwang.Business.DownloadManager;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.FullScreenMediaActivity;
import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.domain.GetAllKeyBean;
import com.talsalio.xiucaiwang.tool.ChapterDaoUtils;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.DaoManager;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.ButtonCircleProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GaodunCourseDownloadListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied; delSelected removes entries from it in
     * place, so the caller sees the removals too.
     */
    private LinkedList<DownloadInfo> mChapterData;
    /**
     * Filled by getView with position-to-holder entries. A recycled holder is stored again under
     * each position it is bound to, so one holder can sit under several keys.
     */
    private SparseArray<ViewHolder> arrayList;

    public GaodunCourseDownloadListAdapter(Context context, LinkedList<DownloadInfo> data) {
        this.mContext = context;
        this.mChapterData = data;
        arrayList = new SparseArray<ViewHolder>();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return mChapterData == null ? 0 : mChapterData.size();
    }

    @Override
    public Object getItem(int i) {
        return mChapterData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no view to reuse, a row is inflated and the ViewHolder constructor stores itself as
        // the tag, which the else branch reads back on reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_download_chapter, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        arrayList.put(i, viewHolder);
        DownloadInfo bean = (DownloadInfo) getItem(i);
        viewHolder.title_itvid_textview.setText(bean.name);
        viewHolder.checkbox_itvid_checkbox.setChecked(bean.check);
        // Bytes are divided by 1024 twice to give megabytes.
        viewHolder.size_itvid_textview.setText(bean.size / 1024 / 1024 + "MB");
        // Each handled state sets the visibility of the progress bar, icon and error text, so a
        // recycled row does not keep an earlier state's views; a value outside 0 to 5 leaves the
        // row as its last binding left it.
        switch (bean.currentState) {
            case 0://未下载
            case 1://下载暂停
                viewHolder.bar_itvid_progressBar.setVisibility(View.GONE);
                viewHolder.errorText.setVisibility(View.GONE);
                viewHolder.download_itvid_imageview.setVisibility(View.VISIBLE);
                viewHolder.download_itvid_imageview.setImageResource(R.mipmap.dl_dl);
                break;
            case 2:
                //下载中
                viewHolder.bar_itvid_progressBar.setVisibility(View.VISIBLE);
                viewHolder.download_itvid_imageview.setVisibility(View.GONE);
                viewHolder.errorText.setVisibility(View.GONE);
                // States 2 and 3 both show the bar with currentPos cast to int as progress, and
                // differ only in the status they set.
                viewHolder.bar_itvid_progressBar.setProgress((int) bean.currentPos);
                viewHolder.bar_itvid_progressBar.setStatus(ButtonCircleProgressBar.Status.End);
                break;
            case 3://等待下载
                viewHolder.bar_itvid_progressBar.setVisibility(View.VISIBLE);
                viewHolder.download_itvid_imageview.setVisibility(View.GONE);
                viewHolder.errorText.setVisibility(View.GONE);
                viewHolder.bar_itvid_progressBar.setProgress((int) bean.currentPos);
                viewHolder.bar_itvid_progressBar.setStatus(ButtonCircleProgressBar.Status.Starting);
                break;
            case 4://错误
                viewHolder.bar_itvid_progressBar.setVisibility(View.GONE);
                viewHolder.download_itvid_imageview.setVisibility(View.GONE);
                viewHolder.errorText.setVisibility(View.VISIBLE);
                break;
            case 5: //下载完成
                viewHolder.bar_itvid_progressBar.setVisibility(View.GONE);
                viewHolder.errorText.setVisibility(View.GONE);
                viewHolder.download_itvid_imageview.setVisibility(View.VISIBLE);
                viewHolder.download_itvid_imageview.setImageResource(R.mipmap.xiazai_wancheng);
                break;
        }

        return convertView;
    }


    /**
     * This does not refresh the list; the caller has to call notifyDataSetChanged before the rows
     * redraw.
     */
    public void setData(LinkedList<DownloadInfo> data) {
        this.mChapterData = data;
    }

    /**
     * The label is always reset to "全选". true clears every check flag and slides each row 50dp
     * right over 500 ms; false slides the rows back to 0. Only the holders bound so far are moved.
     */
    public void selAllItem(boolean aBoolean, TextView leftButton) {
        int i1 = mChapterData.size();
        leftButton.setText("全选");
        if (aBoolean) {
            for (int i = 0; i < i1; i++) {
                mChapterData.get(i).check = false;
            }
            // The redraw runs before the animation so the rows show their cleared check boxes as
            // they slide.
            notifyDataSetChanged();
            for (int i = 0; i < arrayList.size(); i++) {
                // dip2px converts 50dp to pixels for the device's density before it is used as the
                // translation target.
                ObjectAnimator.ofFloat(arrayList.valueAt(i).set_itvid_linearlayout, "translationX", 0, (float) DPvsPX.dip2px(mContext, 50)).setDuration(500).start();
            }
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                ObjectAnimator.ofFloat(arrayList.valueAt(i).set_itvid_linearlayout, "translationX", (float) DPvsPX.dip2px(mContext, 50), 0).setDuration(500).start();
            }
        }
    }

    /**
     * In edit mode, the check box in the bound holder and the record's check flag are toggled
     * together so that they stay in step. This needs position i to have been bound already,
     * because the holder comes from arrayList. Outside edit mode, the tap is handled according to
     * the record's currentState.
     */
    public void click(boolean compile/*是否为编辑状态*/, final int i) {
        if (compile) {
            /*编辑状态*/
            if (arrayList.get(i).checkbox_itvid_checkbox.isChecked()) {
                arrayList.get(i).checkbox_itvid_checkbox.setChecked(false);
                mChapterData.get(i).check = false;
            } else {
                arrayList.get(i).checkbox_itvid_checkbox.setChecked(true);
                mChapterData.get(i).check = true;
            }
        } else {
            /*非编辑状态*/
            DownloadManager manager = DownloadManager.getInstance();
            DownloadInfo downloadBean = mChapterData.get(i);
            switch (downloadBean.currentState) {
                case 0://未下载
                case 1://下载暂停
                case 3://等待下载
                case 4://错误
                    // States 0, 1, 3 and 4 all restart the download, passing the position and the
                    // record's ids, titles, banner, size cast to int, and length.
                    manager.startDownloadGaodun(mContext, i, downloadBean.course_id, downloadBean.video_id, downloadBean.id, downloadBean.CourseTitle,
                            downloadBean.name, downloadBean.banner_url, (int) downloadBean.size, downloadBean.length);
                    break;

                case 2:
                    // State 2 is an active download, so a tap pauses it.
                    manager.suspended(mContext, downloadBean);
                    break;

                case 5: //下载完成
                    /*调用播放*/
                    final GetAllKeyBean keyBean = new GetAllKeyBean();
                    List<GetAllKeyBean.DataBean> list = new ArrayList<GetAllKeyBean.DataBean>();
                    for (int o = 0; o < mChapterData.size(); o++) {
                        GetAllKeyBean.DataBean databean = new GetAllKeyBean.DataBean();
                        databean.setChapter_name(mChapterData.get(o).name);
                        databean.setIv(mChapterData.get(o).iv);
                        databean.setKey(mChapterData.get(o).key);
                        databean.setThird_party_id_gaodun(mChapterData.get(o).video_id);
                        databean.setCourse_id(String.valueOf(mChapterData.get(o).course_id));
                        databean.setId(mChapterData.get(o).id);
                        list.add(databean);
                    }
                    keyBean.setData(list);
                    Gson gson = new Gson();
                    String s = gson.toJson(keyBean);
                    FullScreenMediaActivity.startMe(mContext, s, i, 0, true, null, "", "");
                    break;

            }
        }
    }

    /**
     * Returns false at the first unchecked record, so it is true only when every record is
     * checked; an empty list also gives true.
     */
    public boolean isSelAll() {
        int i11 = mChapterData.size();
        boolean b1 = true;
        for (int i = 0; i < i11; i++) {
            boolean check = mChapterData.get(i).check;
            if (!check) {
                b1 = false;
                break;
            }
        }
        return b1;
    }


    /**
     * Sets every record's flag to b and redraws so the check boxes follow.
     */
    public void selAll(boolean b) {
        int i11 = mChapterData.size();
        for (int i = 0; i < i11; i++) {
            mChapterData.get(i).check = b;
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the row's child views. The constructor tags the row with the holder, which getView
     * relies on when it reuses a row.
     */
    static class ViewHolder {
        /*章节名称*/
        TextView title_itvid_textview;
        /*章节大小*/
        TextView size_itvid_textview;
        /*章节进度条*/
        ButtonCircleProgressBar bar_itvid_progressBar;
        /*章节下载显示图片*/
        ImageView download_itvid_imageview;
        /*章节下载错误显示*/
        TextView errorText;
        /*下载章节操作多选框*/
        CheckBox checkbox_itvid_checkbox;

        RelativeLayout set_itvid_linearlayout;

        public ViewHolder(View view) {
            title_itvid_textview = (TextView) view.findViewById(R.id.title_itswitch_textView);
            size_itvid_textview = (TextView) view.findViewById(R.id.data_itvid_textview);
            bar_itvid_progressBar = (ButtonCircleProgressBar) view.findViewById(R.id.progressBar);
            download_itvid_imageview = (ImageView) view.findViewById(R.id.stateImg);
            errorText = (TextView) view.findViewById(R.id.error);
            checkbox_itvid_checkbox = (CheckBox) view.findViewById(R.id.checkbox_itvid_checkbox);
            set_itvid_linearlayout = (RelativeLayout) view.findViewById(R.id.course_itvid_linearlayout);
            view.setTag(this);
        }
    }

    /**
     * Counts the records deleted in the current delSelected call; it is 0 again when the call
     * returns.
     */
    int m = 0;

    /**
     * Goes through the list and, for each checked record, cancels its network calls, deletes its
     * chapter row and its video file, and removes it from the list. It then redraws, warns if
     * nothing was checked, and closes the DAO connection.
     */
    public void delSelected(View mView, LinearLayout mSet, TextView mCompile, Activity downloadVid) {
        long courseid = -1;

        Chapter chapter = new Chapter();
        ChapterDaoUtils chapterDaoUtils = new ChapterDaoUtils(mContext);
        if (mChapterData.size() > 0) {
            // The course id is taken from the first record before any removal, because the list
            // may be empty afterwards; -1 marks a list that was empty from the start.
            courseid = mChapterData.get(0).course_id;
        }
        for (int i = 0; i < mChapterData.size(); i++) {
            if (mChapterData.get(i).check) {
                if (mChapterData.get(i).check) {
                    m++;
                }
                // The stored chapter is looked up by the record's id parsed as a long. When its
                // type is 1, a GET call for the download URL is built and cancelled.
                Chapter Chapter1=chapterDaoUtils.queryChapterById(Long.parseLong(mChapterData.get(i).id));
                if (Chapter1.getType()==1){
                    if (mChapterData.size()>0){

                        RequestCall build = OkHttpUtils.get().url(mChapterData.get(i).downloadUrl).build();
                        build.cancel();
                    }

                }


                // A single Chapter object is reused for every deletion, with only its id set each
                // time.
                chapter.setId(Long.parseLong(mChapterData.get(i).id));

                chapterDaoUtils.deleteChapter(chapter);

                // Files sit in a "downloadgaodun" folder under the first available storage path.
                // The name "<video_id>_1" is tried first, and the bare video_id is deleted only
                // when that name does not exist.
                String storage = SDCardUtils.listAvaliableStorage(mContext).get(0) + "downloadgaodun";
                File file = new File(storage + "/" + mChapterData.get(i).video_id + "_1");
                if (file.exists()) {
                    file.delete();
                } else {
                    String storage2 = SDCardUtils.listAvaliableStorage(mContext).get(0) + "downloadgaodun";
                    File file1 = new File(storage2 + "/" + mChapterData.get(i).video_id);
                    if (file1.exists()) {
                        file1.delete();
                    }
                }
                // Cancels OkHttp calls tagged with this record's download URL.
                OkHttpUtils.getInstance().cancelTag(mChapterData.get(i).downloadUrl);
                mChapterData.remove(i);

                // After a removal the later records shift down by one, so i steps back to recheck
                // the same index. For example, with A, B and C where A and B are checked, A is
                // removed at 0, i goes to -1 and then back to 0, which now holds B.
                i--;
            }
        }
        notifyDataSetChanged();
        // With no checked record, a toast asks the user to pick chapters to delete.
        if (m == 0) {
            ToastUtilis.showToast("请选择您要删除的章节");
        } else {
            m = 0;
        }
        // When nothing is left, the edit controls are hidden. If the list had records to begin
        // with, the course row is deleted and the download activity is closed.
        if (mChapterData.size() <= 0) {
            mView.setVisibility(View.GONE);
            mSet.setVisibility(View.GONE);
            mSet.setVisibility(View.GONE);
            mCompile.setVisibility(View.GONE);
            if (courseid != -1) {
                Course course = new Course();
                course.setId(courseid);
                new CourseDaoUtils(mContext).deleteCourse(course);
                downloadVid.finish();
            }
        }
        // The DAO connection is closed once all deletions are done.
        DaoManager.getInstance().closeConnection();
    }
}
