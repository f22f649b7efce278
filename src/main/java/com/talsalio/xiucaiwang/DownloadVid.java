/*
 * Lists a course's downloaded videos, loaded from DBservice and shown through ListAdapter, with an
 * edit mode that shows a bar holding select-all and delete buttons. isOpen holds the mode; the
 * title button toggles it, and a long press can only switch it on. Each toggle reloads the records
 * from the database before telling the adapter about the new mode, so selection always applies to
 * fresh data. Item clicks pass the current mode to the adapter, and the select-all label follows
 * the adapter's all-selected state.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.adapter.ListAdapter;
import com.talsalio.xiucaiwang.service.DBservice;
import com.talsalio.xiucaiwang.service.DownloadInfo;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.MyProgressBar;

import java.util.LinkedList;

public class DownloadVid extends Activity {

    private ListView mListview;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mCompile;
    private TextView mLeftButton;
    private TextView mRightButton;
    private View mView;
    private LinearLayout mSet;
    private DBservice service;
    /**
     * Replaced, not edited, on each refresh.
     */
    private LinkedList<DownloadInfo> infos;
    /**
     * True while edit mode and its bottom bar are shown.
     */
    private boolean isOpen;
    private ListAdapter adapter;
    private TextView mGross;
    private TextView mSurplus;
    private int courseId;
    private MyProgressBar mBar;


    @Override
    public void onBackPressed() {
        ToastUtilis.cancelToast();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_downloadvid);
        initView();
        initValue();
        initListener();
    }


    private void initView() {
        mBack = (ImageView) this.findViewById(R.id.arrows_back);
        mTitle = (TextView) this.findViewById(R.id.title_navbar_tv);
        mCompile = (TextView) this.findViewById(R.id.title_right_btn);
        mGross = (TextView) this.findViewById(R.id.gross_atdownloadvid_textview);
        mSurplus = (TextView) this.findViewById(R.id.surplus_atdownloadvid_textview);
        mListview = (ListView) this.findViewById(R.id.content_atdownloadvid_lw);
        mView = this.findViewById(R.id.view_atdownloadvid_view);
        mSet = (LinearLayout) this.findViewById(R.id.linearlayout_atdownloadvid_linl);
        mLeftButton = (TextView) this.findViewById(R.id.leftbutton_atdownloadvid_tw);
        mRightButton = (TextView) this.findViewById(R.id.rightbutton_atdownloadvid_tw);
        mBar = (MyProgressBar) this.findViewById(R.id.bar_atdownloadvid_progressBar);
    }

    private void initValue() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getInt returns 0 when the extra is absent, which would load records for course 0.
        courseId = extras.getInt("courseid");
        mTitle.setText("下载课程");
        mCompile.setText("编辑");
        mCompile.setVisibility(View.VISIBLE);
        long sdCardTotaSize = SDCardUtils.getSDCardTotalSize();
        String grossSize = Formatter.formatFileSize(getApplicationContext(), sdCardTotaSize);
        long sdCardAvailableSize = SDCardUtils.getSDCardAvailableSize();
        String surplusSize = Formatter.formatFileSize(getApplicationContext(), sdCardAvailableSize);
        mGross.setText(grossSize);
        mSurplus.setText(surplusSize);
        int progressValue = SDCardUtils.getSDCardUsedPercent();
        // The bar shows the percentage of storage used.
        mBar.setProgress(progressValue);
        service = new DBservice(this);
        infos = service.getDownloadFiles(courseId);
        adapter = new ListAdapter(this, infos, courseId);
        mListview.setAdapter(adapter);
    }

    /**
     * Re-reads the course's records and hands the new list to the adapter before notifying it, so
     * rows reflect deletions.
     */
    private void refreshList() {
        infos = service.getDownloadFiles(courseId);
        adapter.setData(infos);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        mBack.setOnClickListener(onClickListener);
        mCompile.setOnClickListener(onClickListener);
        mListview.setOnItemClickListener(onItemClickListener);
        mListview.setOnItemLongClickListener(onItemLongClickListener);
        mLeftButton.setOnClickListener(onClickListener);
        mRightButton.setOnClickListener(onClickListener);
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Only enters edit mode: it shows the bar, reloads the records, applies the mode to
            // the adapter, and then selects the pressed row. In edit mode a long press does
            // nothing.
            if (!isOpen) {
                if (isOpen) {
                    mCompile.setText("编辑");
                    mView.setVisibility(View.GONE);
                    mSet.setVisibility(View.GONE);
                } else {
                    mCompile.setText("取消");
                    mView.setVisibility(View.VISIBLE);
                    mSet.setVisibility(View.VISIBLE);
                }
                isOpen = !isOpen;
                refreshList();
                adapter.selAllItem(isOpen, mLeftButton);
                adapter.click(isOpen, position);
            }
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The adapter decides from the mode what a click does; the label then names the next
            // action.
            adapter.click(isOpen, position);
            Boolean isSelectAll = adapter.isSelAll();
            if (isSelectAll) {
                mLeftButton.setText("取消全选");
            } else {
                mLeftButton.setText("全选");
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Toggles edit mode; the button text names the action that will leave the current
                // mode.
                case R.id.title_right_btn:
                    if (isOpen) {
                        mCompile.setText("编辑");
                        mView.setVisibility(View.GONE);
                        mSet.setVisibility(View.GONE);
                    } else {
                        mCompile.setText("取消");
                        mView.setVisibility(View.VISIBLE);
                        mSet.setVisibility(View.VISIBLE);
                    }
                    isOpen = !isOpen;
                    refreshList();
                    // selAllItem receives the new mode and the select-all button after the reload.
                    adapter.selAllItem(isOpen, mLeftButton);
                    break;

                case R.id.leftbutton_atdownloadvid_tw:
                    // Selects all when not everything is selected, and clears the selection
                    // otherwise. The label is set to the opposite action.
                    Boolean isSelectAll = adapter.isSelAll();
                    adapter.selAll(!isSelectAll);
                    if (isSelectAll) {
                        mLeftButton.setText("全选");
                    } else {
                        mLeftButton.setText("取消全选");
                    }
                    break;

                case R.id.rightbutton_atdownloadvid_tw:
                    // Deletion receives the bar views, the title button and the activity.
                    adapter.delSelected(mView, mSet, mCompile, DownloadVid.this);
                    break;

                case R.id.arrows_back:
                    DownloadVid.this.finish();
                    break;

            }
        }
    };
}
