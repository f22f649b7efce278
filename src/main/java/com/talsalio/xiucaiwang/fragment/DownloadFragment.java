/*
 * Shows the offline-cache tab: a list of downloaded courses read from CourseDB, a placeholder when
 * there are none, and total size, free size and a used-percent bar taken from SDCardUtils.
 * onCreateView inflates the layout, fills the header and storage figures and attaches the
 * listeners. onResume reloads the course list and builds a fresh adapter each time the tab
 * returns. The title button and a long press both toggle an edit mode kept in isOpen. In edit
 * mode, row taps select rows, a bottom bar offers select-all and delete, and the host's radio
 * group is hidden. Outside edit mode, a row tap starts DownloadVid for that course.
 */
package com.talsalio.xiucaiwang.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.DownloadVid;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.DownloadFragmentAdapter;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.db.CourseDB;
import com.talsalio.xiucaiwang.domain.DownloadCourseBean;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.video.GetPolayKey;
import com.talsalio.xiucaiwang.view.MyProgressBar;

import java.util.ArrayList;

public class DownloadFragment extends Fragment {
    /**
     * Set in onAttach, so every method that reads it needs the fragment attached first. It is the
     * context for the database, the preferences and the intents.
     */
    private Activity mActivity;
    private View view;
    private TextView mTitle;
    private TextView mButton;
    private RelativeLayout mImg;
    private View mView;
    private LinearLayout mLin;
    private TextView mLeftButton;
    private TextView mRightButton;
    private TextView mGross;
    private TextView mSurplus;
    private MyProgressBar mProgressbar;
    private ListView mListView;
    private DownloadFragmentAdapter dfAdapter;
    /**
     * True while edit mode is on, and false at first. Each toggle updates the views before
     * flipping it, so the branches test the state being left.
     */
    private boolean isOpen;
    /**
     * Taken from the host activity's layout, not from view. It is hidden in edit mode and shown
     * again when edit mode ends.
     */
    private RadioGroup rg;
    /**
     * Replaced in initValue and in each onResume. clickRow indexes it by list position, which
     * matches the rows because onResume hands this same list to the adapter.
     */
    private ArrayList<DownloadCourseBean> downloadList;
    private ImageView back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both branches end the same way, but only the stored-token branch runs
        // InspectionEntry.isMuchLogin. A missing token reads as the default "", so it takes the
        // first branch.
        initView();
        if ("".equals(UIUtils.getString(mActivity, "token", ""))) {
            initView();
            initValue();
            initListener();
            return view;
        } else {
            InspectionEntry.isMuchLogin(mActivity, true);
            initValue();
            initListener();
            return view;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("MainScreen");
        // Reloading here, not only in onCreateView, picks up courses added or removed while
        // another screen was in front. The new adapter instance replaces the old one.
        CourseDB courseDB = new CourseDB(mActivity);
        downloadList = courseDB.getCouseList();
        dfAdapter = new DownloadFragmentAdapter(mActivity, downloadList);

        mListView.setAdapter(dfAdapter);
        // With no courses, the placeholder is shown and all edit controls are hidden. A non-empty
        // list hides the placeholder and shows the edit button.
        if (downloadList.size() == 0) {
            mImg.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            mLin.setVisibility(View.GONE);
        } else {
            mImg.setVisibility(View.GONE);
            mButton.setVisibility(View.VISIBLE);
        }
        super.onResume();

    }

    private void initListener() {
        mButton.setOnClickListener(new MyDownloadFragmentClick());
        mLeftButton.setOnClickListener(new MyDownloadFragmentClick());
        mRightButton.setOnClickListener(new MyDownloadFragmentClick());
        mListView.setOnItemClickListener(new MyItemClickListener());
        mListView.setOnItemLongClickListener(new MyItemLongClickListener());
    }

    private void initValue() {
        GetPolayKey.settingPolayKey(mActivity);
        back.setVisibility(View.GONE);
        CourseDB courseDB = new CourseDB(mActivity);
        downloadList = courseDB.getCouseList();
        if (downloadList.size() != 0) {
            mImg.setVisibility(View.GONE);
            mButton.setVisibility(View.VISIBLE);
        } else {
            mImg.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.GONE);
        }
        mTitle.setText("离线缓存");
        mButton.setText("编辑");
        // getSDCardUsedPercent feeds the bar directly, so the bar's range must match the scale
        // that method returns.
        getSDTotalSize();
        getSDAvailableSize();
        int progressValue = SDCardUtils.getSDCardUsedPercent();
        mProgressbar.setProgress(progressValue);
    }

    private void initView() {
        view = View.inflate(mActivity, R.layout.download_fragment, null);
        mTitle = (TextView) view.findViewById(R.id.title_navbar_tv);
        mButton = (TextView) view.findViewById(R.id.title_right_btn);
        mImg = (RelativeLayout) view.findViewById(R.id.img_fgdownload_imageview);
        mView = view.findViewById(R.id.view_fgdownload_view);
        mLin = (LinearLayout) view.findViewById(R.id.linearlayout_fgdownload_linl);
        mLeftButton = (TextView) view.findViewById(R.id.leftbutton_fgdownload_tw);
        mRightButton = (TextView) view.findViewById(R.id.rightbutton_fgdownload_tw);
        mGross = (TextView) view.findViewById(R.id.gross_fgdownload_textview);
        mSurplus = (TextView) view.findViewById(R.id.surplus_fgdownload_textview);
        mProgressbar = (MyProgressBar) view.findViewById(R.id.bar_fgdownload_progressBar);
        mListView = (ListView) view.findViewById(R.id.itemshow_fgdownload_listview);
        back = (ImageView) view.findViewById(R.id.arrows_back);
        // This needs the host's content view to be set already, because findViewById searches the
        // activity's hierarchy and returns null when the id is absent.
        rg = (RadioGroup) getActivity().findViewById(R.id.main_radiogroup_set);
    }

    private class MyDownloadFragmentClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Boolean result;
            int id = v.getId();
            switch (id) {
                case R.id.title_right_btn:
                    // Trace from browsing: isOpen is false, so the adapter enters edit mode, the
                    // button reads 取消, the divider and bottom bar appear, and the radio group
                    // hides. isOpen then becomes true and selAllItem receives true.
                    if (isOpen == true) {
                        dfAdapter.setEdit(false);
                        mButton.setText("编辑");
                        mView.setVisibility(View.GONE);
                        mLin.setVisibility(View.GONE);
                        rg.setVisibility(View.VISIBLE);
                    } else {
                        dfAdapter.setEdit(true);
                        mButton.setText("取消");
                        mView.setVisibility(View.VISIBLE);
                        mLin.setVisibility(View.VISIBLE);
                        rg.setVisibility(View.GONE);
                    }
                    isOpen = isOpen ? false : true;
                    dfAdapter.selAllItem(isOpen, mLeftButton);
                    break;
                case R.id.leftbutton_fgdownload_tw:
                    // Works as a toggle driven by the adapter's own state. If every row is already
                    // selected, selAll(false) clears them and the label returns to 全选; otherwise
                    // all rows are selected and the label becomes 取消全选.
                    result = dfAdapter.isSelAll();
                    dfAdapter.selAll(result ? false : true);
                    if (result) {
                        mLeftButton.setText("全选");
                    } else {
                        mLeftButton.setText("取消全选");
                    }
                    break;
                case R.id.rightbutton_fgdownload_tw:
                    // Deletion and the view changes after it are left to the adapter, which is
                    // handed the placeholder, divider, bar, title button and radio group for that.
                    dfAdapter.delSelected(mImg, mView, mLin, mButton, rg);
                    break;

            }
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
            // After the row is handled, the label is resynced from the adapter. Selecting the last
            // unselected row by hand therefore switches it to 取消全选 without pressing select-all.
            clickRow(position);
            Boolean isSelectAll = dfAdapter.isSelAll();
            if (isSelectAll) {
                mLeftButton.setText("取消全选");
            } else {
                mLeftButton.setText("全选");
            }

        }

    }

    private class MyItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v,
                int position, long id) {
            // Same toggle as the title button, then clickRow on the pressed row. Entering edit
            // mode marks that row at once, while leaving edit mode opens the course.
            if (isOpen == true) {
                dfAdapter.setEdit(false);
                mButton.setText("编辑");
                mView.setVisibility(View.GONE);
                mLin.setVisibility(View.GONE);
                rg.setVisibility(View.VISIBLE);
            } else {
                dfAdapter.setEdit(true);
                mButton.setText("取消");
                mView.setVisibility(View.VISIBLE);
                mLin.setVisibility(View.VISIBLE);
                rg.setVisibility(View.GONE);
            }
            isOpen = isOpen ? false : true;
            dfAdapter.selAllItem(isOpen, mLeftButton);
            clickRow(position);
            // Returning true consumes the long press, so the list does not also deliver an
            // ordinary item click for the same gesture.
            return true;
        }

    }

    /** 编辑时选中或取消该行；否则打开该课程已下载的章节（旧版的章节页，读本地 SQLite 表） */
    private void clickRow(int position) {
        if (isOpen) {
            dfAdapter.click(true, position);
        } else {
            Intent intent = new Intent(mActivity, DownloadVid.class);
            intent.putExtra("courseid", downloadList.get(position).courseId);
            startActivity(intent);
        }
    }

    /**
     * Formatter.formatFileSize turns the byte count into a short readable size for the label.
     * getSDAvailableSize does the same for free space.
     */
    private void getSDTotalSize() {
        long sdCardTotaSize = SDCardUtils.getSDCardTotalSize();
        String grossSize = Formatter
                .formatFileSize(getActivity(), sdCardTotaSize);
        mGross.setText(grossSize);
    }

    private void getSDAvailableSize() {
        long sdCardAvailableSize = SDCardUtils.getSDCardAvailableSize();
        String surplusSize = Formatter.formatFileSize(getActivity(),
                sdCardAvailableSize);
        mSurplus.setText(surplusSize);
    }

}
