/*
 * A bottom-sheet overlay that lists a course's chapters for download. The constructor parses the
 * chapter JSON into CourseData, sizes a RecyclerView to 60% of the given height and feeds it the
 * chapters through DownloadItmeAdapter. After that, the click handler l drives everything.
 * Select-all mirrors the checkbox into the adapter, and download starts one DownloadManager task
 * per checked position and then dismisses. The manager icon opens MyDownloadChapter_AC only if the
 * course is already in the local database. show and dismiss attach, animate and later detach the
 * backdrop and sheet.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talsalio.xiucaiwang.Business.DownloadManager;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.MyDownloadChapter_AC;
import com.talsalio.xiucaiwang.adapter.DownloadItmeAdapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.domain.CourseData;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.DaoManager;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import java.util.ArrayList;
import java.util.List;

public class DwonloadCourseDialog {
    private Activity act;
    private View bg;
    private View body;
    private FrameLayout parent;
    private final DownloadItmeAdapter mAdapter;
    private final CourseData courseDa;
    private final CheckBox mCheckBox;
    /**
     * Course id as a decimal string; down_Manager and down_one both parse it to a long, so a
     * non-numeric value throws NumberFormatException there.
     */
    private String mCourseId;

    /**
     * high is the pixel height the list is scaled from; mDownloadList is the course JSON text
     * parsed below.
     */
    public DwonloadCourseDialog(Activity act, int high, String mDownloadList, String courseId) {
        this.act = act;
        mCourseId = courseId;
        parent = (FrameLayout) act.findViewById(android.R.id.content);

        bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));

        body = View.inflate(act, R.layout.item_course_download, null);

        RecyclerView mRecy = body.findViewById(R.id.recy);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecy.getLayoutParams();
        // The cast truncates: high 1920 gives 1152 px, and high 1001 gives 600 (from 600.6).
        layoutParams.height = (int) (high * 0.6);
        mRecy.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecy.setLayoutManager(layoutManager);
        // The adapter and down_one both read getData().getChapter(), so a checked adapter position
        // indexes the same chapter list.
        courseDa = (CourseData) ToAnalyzeJson.CheckResult(mDownloadList, CourseData.class, "DwonloadCourseDialog");
        mAdapter = new DownloadItmeAdapter(act, courseDa.getData().getChapter(), R.layout.item_download_item);
        mRecy.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new DownloadItmeAdapter.OnItemClickListener() {

        });
        body.findViewById(R.id.cancel).setOnClickListener(l);
        body.findViewById(R.id.img).setOnClickListener(l);
        body.findViewById(R.id.imgText).setOnClickListener(l);
        mCheckBox = body.findViewById(R.id.checkBox);
        body.findViewById(R.id.download).setOnClickListener(l);
        mCheckBox.setOnClickListener(l);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 进入管理页面
     */
    private void down_Manager() {
        CourseDaoUtils courseDaoUtils = new CourseDaoUtils(act);
        // A local Course row with this id is the test for having downloaded the course before.
        Course courseQuery = courseDaoUtils.queryCourseById(Long.valueOf(mCourseId));
        if (courseQuery == null) {
            ToastUtilis.showToast("没有下载过该课程");
        } else {
            Intent intent = new Intent(act, MyDownloadChapter_AC.class);
            intent.putExtra("courseid", mCourseId);
            act.startActivity(intent);
        }
        // Runs on both branches after the query; startActivity needs only the id already copied
        // into the Intent extra.
        DaoManager.getInstance().closeConnection();
    }

    /**
     * i is a chapter position from the adapter; the call sends the chapter's video id, id, title
     * and length along with the course title, banner and total chapter count, not the number
     * checked.
     */
    private void down_one(int i) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        CourseData.DataBean data = courseDa.getData();
        List<CourseData.DataBean.ChapterBean> chapter = data.getChapter();
        downloadManager.startDownloadGaodun(act, i, Long.parseLong(mCourseId), chapter.get(i).getVideo_id(), chapter.get(i).getId(),
                data.getCourse_title(), chapter.get(i).getTitle(), data.getBanner_url(), courseDa.getData().getChapter().size()
                , chapter.get(i).getLength());
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        act.addContentView(bg, params);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The sheet spans the full width and sits at the bottom, with its height set by its
        // content.
        params1.gravity = Gravity.BOTTOM;
        act.addContentView(body, params1);
        //bg
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        //body
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alpha);
        // A positive fromYDelta: the sheet starts 200 px below its place and rises while fading
        // in.
        TranslateAnimation trans = new TranslateAnimation(0, 0, 200, 0);
        trans.setDuration(300);
        set.addAnimation(trans);
        bg.startAnimation(alpha);
        body.startAnimation(set);
    }

    public void dismiss() {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        bg.startAnimation(alpha);
        body.startAnimation(alpha);

        // Removal waits 350 ms so the 300 ms fade finishes first; the Handler uses the calling
        // thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bg);
                parent.removeView(body);

            }
        }, 350);
    }

    /**
     * True while either view is still a direct child of the content, including the 350 ms before
     * removal.
     */
    public boolean isShow() {
        int count = parent.getChildCount();
        boolean is = false;
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (view == bg || view == body) {
                is = true;
                break;
            }
        }
        return is;
    }

    public View.OnClickListener l = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel://取消

                    dismiss();

                    break;
                case R.id.img://进入下载管理界面
                case R.id.imgText://进入下载管理界面

                    // The sheet stays open while the management screen starts.
                    down_Manager();
                    break;
                case R.id.checkBox:
                    // Reads the box's state after the tap, so checking selects every chapter in
                    // the adapter and unchecking clears them all.
                    if (mCheckBox.isChecked()) {
                        mAdapter.setAllCheckBox(true);
                    } else {
                        mAdapter.setAllCheckBox(false);
                    }
                    break;
                case R.id.download://开始下载

                    // down_one is called once for each checked chapter position, and all calls are
                    // made before dismiss starts the fade-out.
                    ArrayList checked = mAdapter.getChecked();
                    for (int i = 0; i < checked.size(); i++) {
                        // Each element of the raw list is cast to Integer and unboxed as a chapter
                        // position.
                        down_one((Integer) checked.get(i));
                    }
                    dismiss();
                    break;
            }
        }

    };

}
