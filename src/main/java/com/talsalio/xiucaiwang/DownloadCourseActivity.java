/*
 * Shows the chapters of a course parsed from the JSON string in the launching intent and queues
 * the ticked ones for download. Selections live in three index-aligned lists: video ids, chapter
 * ids and chapter titles. Row clicks and the select-all button fill them, and the download button
 * reads them by index. The adapter reads the activity's chapter field and re-derives each row's
 * checkbox from the video-id list, so recycled rows stay correct. On submit it requires a stored
 * token, skips chapters already recorded for the course in DBservice, starts the rest through
 * Download, and records the course once in the download_course table.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.business.DataRequest;
import com.talsalio.xiucaiwang.business.ResponseInterface;
import com.talsalio.xiucaiwang.domain.DetailBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.service.DBOpenHepler;
import com.talsalio.xiucaiwang.service.DBservice;
import com.talsalio.xiucaiwang.service.DownloadInfo;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.video.Download;
import com.talsalio.xiucaiwang.view.MyProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadCourseActivity extends Activity {

    /**
     * Shared by getView; it holds the holder of whichever row was built or reused last.
     */
    ViewHolder viewHolder;
    Long sdCardAvailableSize;
    Long sdCardTotaSize;
    private ListView mListView;
    private TextView mLeftButton;
    /**
     * Set only when the parsed status is 0; otherwise it stays null and no adapter is installed.
     */
    private ArrayList<DetailBean.Data.chapterData> chapter;
    /**
     * Selected video ids; entry i belongs with entry i of chapterList and mVidName.
     */
    private ArrayList<String> arrayListNew;
    private ArrayList<Integer> chapterList;
    private String courseId;
    private TextView mGross;
    private TextView mSurplus;
    private ArrayList<String> mVidName;
    /**
     * True while the left button offers select-all; each press of that button flips it.
     */
    private boolean canSelectAll = true;



    @Override
    public void onBackPressed() {
        ToastUtilis.cancelToast();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadcourse);
        ImageView mBack = (ImageView) findViewById(R.id.arrows_back);
        TextView mTitle = (TextView) findViewById(R.id.title_navbar_tv);
        mGross = (TextView) findViewById(R.id.gross_downloadcourse_textview);
        mSurplus = (TextView) findViewById(R.id.surplus_downloadcourse_textview);
        MyProgressBar mProgressbar = (MyProgressBar) findViewById(R.id.bar_downloadcourse_progressBar);
        mListView = (ListView) findViewById(R.id.content_downloadcourse_lw);
        mLeftButton = (TextView) findViewById(R.id.leftbutton_downloadcourse_tw);
        TextView mRightButton = (TextView) findViewById(R.id.rightbutton_downloadcourse_tw);
        TextView mQuxiao = (TextView) findViewById(R.id.title_right_btn);
        mQuxiao.setVisibility(View.VISIBLE);
        mQuxiao.setText("取消");
        String courseString = getIntent().getStringExtra("CourseString");
        // The adapter is installed here, before the selection lists below exist. This works
        // because ListView builds rows only at layout, after onCreate returns.
        progessCourseParticularsJSON(courseString);
        mTitle.setText("离线下载");
        getSDTotalSize();
        getSDAvailableSize();
        // Sets the bar to the percentage of storage used.
        int progressValue = SDCardUtils.getSDCardUsedPercent();
        mProgressbar.setProgress(progressValue);
        mListViewItemClick();
        arrayListNew = new ArrayList<>();
        chapterList = new ArrayList<>();
        mVidName = new ArrayList<>();
        mBack.setOnClickListener(onClickListener);
        mQuxiao.setOnClickListener(onClickListener);
        mRightButton.setOnClickListener(onClickListener);
        mLeftButton.setOnClickListener(onClickListener);
    }

    /**
     * Each row click installs a fresh checked-change listener on that row's box and then flips the
     * box. The flip always changes the state, so the new listener always runs and updates the
     * lists.
     */
    private void mListViewItemClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Fields of the single item listener; itemVid is reassigned on every click and read
            // later by the checkbox listener.
            private TextView itemVid;
            private String itemsStringVid;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                itemVid = (TextView) view.findViewById(R.id.vid);
                CheckBox itemBox = (CheckBox) view.findViewById(R.id.checkbox_downloadcourse_checkbox);
                itemBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    private String title;

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The id comes from the row's hidden vid text, which getView fills with
                        // the chapter's video_id.
                        itemsStringVid = itemVid.getText().toString();
                        if (isChecked) {
                            // Guards against a chapter entering the lists twice, for example after
                            // select-all already added it.
                            boolean contains = arrayListNew.contains(itemsStringVid);
                            if (!contains) {
                                arrayListNew.add(itemsStringVid);
                                // Chapter ids arrive as strings and must parse as integers; a
                                // non-numeric id throws here.
                                chapterList.add(Integer.parseInt(chapter.get(position).id));
                                title = chapter.get(position).title;
                                mVidName.add(title);
                            }
                        } else {
                            // keep the three parallel lists aligned
                            int index = arrayListNew.indexOf(itemsStringVid);
                            // remove(Object) drops only the first occurrence.
                            arrayListNew.remove(itemsStringVid);
                            // Removing at the vid's index drops this chapter's title, even when
                            // another chapter shares it.
                            if (index >= 0) {
                                mVidName.remove(index);
                            }
                            // Boxing forces remove(Object); a plain int would remove by index
                            // instead, so id 5 would drop the sixth entry.
                            chapterList.remove(Integer.valueOf(Integer.parseInt(chapter.get(position).id)));
                        }
                    }
                });
                if (itemBox.isChecked()) {
                    itemBox.setChecked(false);
                } else {
                    itemBox.setChecked(true);
                }
            }

        });
    }

    private void getSDTotalSize() {
        sdCardTotaSize = SDCardUtils.getSDCardTotalSize();
        // Formatter turns the byte count into a short, human-readable size for the label.
        String grossSize = Formatter.formatFileSize(this, sdCardTotaSize);
        mGross.setText(grossSize);
    }

    private void getSDAvailableSize() {
        sdCardAvailableSize = SDCardUtils.getSDCardAvailableSize();
        String surplusSize = Formatter.formatFileSize(this, sdCardAvailableSize);
        mSurplus.setText(surplusSize);
    }

    protected void progessCourseParticularsJSON(String courseString) {
        Gson gson = new Gson();
        // The JSON is parsed only if CommonResultCheck accepts the string; otherwise chapter and
        // courseId stay null.
        if (CommonResultCheck.CheckResult(DownloadCourseActivity.this, courseString)) {
            DetailBean detailBean = gson.fromJson(courseString, DetailBean.class);
            int status = detailBean.status;
            String message = detailBean.message;
            switch (status) {
                case 0:
                    chapter = detailBean.data.chapter;
                    courseId = detailBean.data.id;
                    mListView.setAdapter(new listViewAdapterDownload(chapter, DownloadCourseActivity.this));
                    break;
                default:
                    // A non-zero status shows the server's message, and the list stays empty.
                    ToastUtilis.showToast(DownloadCourseActivity.this, message);
                    break;
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back arrow and the cancel title button behave alike: they drop any toast and
                // close the screen.
                case R.id.arrows_back:
                    ToastUtilis.cancelToast();
                    DownloadCourseActivity.this.finish();
                    break;

                case R.id.title_right_btn:
                    ToastUtilis.cancelToast();
                    DownloadCourseActivity.this.finish();
                    break;

                case R.id.rightbutton_downloadcourse_tw:
                    HashMap<String, String> mapDownload = new HashMap<>();
                    mapDownload.put("course_id", courseId);
                    // Sends course_id before the login check, and the callback ignores the reply,
                    // so its result never affects what follows.
                    DataRequest.dataRequest(DownloadCourseActivity.this, GlobalConstants.SUBMITDOWNLOAD, mapDownload, new ResponseInterface() {
                        @Override
                        public void respondDate(boolean isOK, String respondString) {

                        }
                    });
                    // The token is read from stored preferences. When none is stored, the user is
                    // sent to SMSLoginActivity and nothing is queued.
                    String string = UIUtils.getString(DownloadCourseActivity.this, "token", "");
                    boolean isEmpty = string.isEmpty();
                    if (isEmpty) {
                        ToastUtilis.showToast(DownloadCourseActivity.this, "您还没有登录");
                        startActivity(new Intent(getApplicationContext(), SMSLoginActivity.class));
                        break;
                    } else if (arrayListNew.size() != 0) {
                        int courseId_int = Integer.parseInt(courseId);
                        // Records already stored for this course are loaded once and checked
                        // against every selected chapter.
                        LinkedList<DownloadInfo> list = new DBservice(DownloadCourseActivity.this).getDownloadFiles(courseId_int);
                        // Walks the three lists with one index, so they must stay the same length.
                        for (int i = 0; i < arrayListNew.size(); i++) {
                            String vidString = arrayListNew.get(i);
                            String nameVid = mVidName.get(i);
                            Boolean isExists = false;
                            for (DownloadInfo info : list) {
                                // Matches a stored record's getVid() against the chapter title.
                                // For example, with titles Intro and Ch2 and a stored record whose
                                // vid is Intro, only Ch2 is started.
                                if (info.getVid().equals(nameVid)) {
                                    isExists = true;
                                    break;
                                }
                            }
                            if (!isExists) {
                                // Passes the course id, video id, title and chapter id of entry i.
                                Download.downloadVoid(courseId_int, vidString, DownloadCourseActivity.this, nameVid, chapterList.get(i));
                            }
                        }
                        String mCourseid = "" + courseId;
                        // The cover image and course title come from stored preferences under
                        // void_image and storageTitle.
                        String mVoid_image = UIUtils.getString(DownloadCourseActivity.this, "void_image", "");
                        String mStorageTitle = UIUtils.getString(DownloadCourseActivity.this, "storageTitle", "");
                        SQLiteDatabase db = new DBOpenHepler(DownloadCourseActivity.this).getWritableDatabase();
                        String sql = "select courseId from download_course where courseId=? ";
                        Cursor cursor = db.rawQuery(sql, new String[]{mCourseid});
                        // A course row is inserted only if none exists for this id, so queuing
                        // more chapters later adds no duplicate.
                        if (cursor.getCount() == 0) {
                            sql = "insert into download_course(courseId,title,img) values(?,?,?)";
                            db.execSQL(sql, new Object[]{mCourseid, mStorageTitle, mVoid_image});
                        }
                        // Cursor and database are closed before the screen finishes.
                        cursor.close();
                        db.close();
                        ToastUtilis.showToast(DownloadCourseActivity.this, "已添加到下载列表");
                        finish();
                        break;
                    } else {
                        // No chapter was selected, so the screen stays open.
                        ToastUtilis.showToast(DownloadCourseActivity.this, "请选择你要下载的章节");
                        break;
                    }
                case R.id.leftbutton_downloadcourse_tw:
                    if (canSelectAll) {
                        mLeftButton.setText("取消全选");
                        // Appends every chapter not yet selected, in list order; the null check
                        // covers a failed parse.
                        for (int x = 0; chapter != null && x < chapter.size(); x++) {
                            // The title and video id are the texts getView puts in the row, so
                            // mVidName gets titles just as a row click would.
                            String vName = chapter.get(x).title;
                            String stringNew = chapter.get(x).video_id;
                            if (!arrayListNew.contains(stringNew)) {
                                mVidName.add(vName);
                                arrayListNew.add(stringNew);
                                chapterList.add(Integer.parseInt(chapter.get(x).id));
                            }
                        }
                        // getChildCount covers only rows currently on screen. Other rows take
                        // their checked state from getView when they are shown.
                        for (int x = 0; x < mListView.getChildCount(); x++) {
                            View childAt = mListView.getChildAt(x);
                            CheckBox checkboxNew = (CheckBox) childAt.findViewById(R.id.checkbox_downloadcourse_checkbox);
                            checkboxNew.setChecked(true);
                        }
                        canSelectAll = !canSelectAll;
                    } else {
                        // Unchecks the visible rows and empties all three selection lists.
                        mLeftButton.setText("全选");
                        for (int x = 0; x < mListView.getChildCount(); x++) {
                            View childAt = mListView.getChildAt(x);
                            CheckBox checkbox_new = (CheckBox) childAt.findViewById(R.id.checkbox_downloadcourse_checkbox);
                            checkbox_new.setChecked(false);
                            mVidName.clear();
                            arrayListNew.clear();
                            chapterList.clear();
                        }
                        canSelectAll = !canSelectAll;
                    }
                    break;
            }
        }
    };

    /**
     * Caches one row's views in the row's tag, so reused rows skip the findViewById calls.
     */
    static class ViewHolder {
        public TextView size_downloadcourse_tv;
        public CheckBox checkbox_downloadcourse_checkbox;
        public TextView vid;
    }

    class listViewAdapterDownload extends BaseAdapter {

        /**
         * The arguments are not stored; every method reads the activity's chapter field.
         */
        public listViewAdapterDownload(ArrayList<DetailBean.Data.chapterData> chapter, Context context) {
        }

        @Override
        public int getCount() {
            return chapter.size();
        }

        @Override
        public DetailBean.Data.chapterData getItem(int position) {
            return chapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when ListView has none to reuse.
            if (convertView == null) {
                convertView = View.inflate(DownloadCourseActivity.this.getApplicationContext(), R.layout.item_downloadcourse, null);
                viewHolder = new ViewHolder();
                viewHolder.size_downloadcourse_tv = (TextView) convertView.findViewById(R.id.size_downloadcourse_tv);
                viewHolder.checkbox_downloadcourse_checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_downloadcourse_checkbox);
                viewHolder.vid = (TextView) convertView.findViewById(R.id.vid);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DetailBean.Data.chapterData chapterdata = getItem(position);
            viewHolder.checkbox_downloadcourse_checkbox.setText(chapterdata.title);
            // Clearing the listener first keeps the state restore below from firing a listener
            // that an earlier click installed on this reused box.
            viewHolder.checkbox_downloadcourse_checkbox.setOnCheckedChangeListener(null);
            // Checked state is derived from membership in the selected video ids, so scrolling
            // never loses a selection.
            viewHolder.checkbox_downloadcourse_checkbox.setChecked(arrayListNew.contains(chapterdata.video_id));
            viewHolder.size_downloadcourse_tv.setText(chapterdata.length);
            // The click listener reads this hidden text as the chapter's video id.
            viewHolder.vid.setText(chapterdata.video_id);
            return convertView;
        }
    }
}
