/*
 * Shows a single article in one of two layouts, chosen by the "Type" extra. "ZCFG" uses a
 * policy-regulation layout, and "MJZL" uses a column layout with author details. onCreate inflates
 * the chosen layout and requests the detail for COURSEID from LAWDETAIL or COLUMNSDETAIL. CallBack
 * passes either reply to success, which fills the views and sets the starting collect state. A
 * collect-checkbox click only records the wanted state in isKeep. onStop sends a collect or
 * uncollect request when that differs from isCheckd. Tapping the author block opens
 * TeachDetail_AC.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.TeXunBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.view.HtmlFormat;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名家专栏
 */

public class FamousColumn_AC extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mContenTitle, mFwTime, mSxTime, mFlType, mSxType, mFwType, mCtType, mWhType;
    private WebView mContent;
    private WebView content_;
    private String mType;
    /**
     * The reply is kept so that the author-block click can read the tutor's name and id.
     */
    private Bean_One bean;
    private int isCheckd = 0;//收藏状态
    /**
     * Stays -1 until the checkbox is tapped while logged in, after which it holds the wanted
     * state, 0 or 1.
     */
    private int isKeep = -1;//是否执行收藏请求
    private ImageView mHead_;
    private TextView mContenTitle_, mTime_, mCollect_, mRead_;
    private TextView mTname_, mWenzhang_, mKecheng_, mWenda_, mJianjie, mIconText_;
    private String mCourseId;
    private RelativeLayout mAll;
    private CheckBox mCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_famous);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBack = findViewById(R.id.head_title_back);
        ImageView mShare = findViewById(R.id.head_title_share);
        // The share icon is given zero width so it takes no room in the title bar.
        ViewGroup.LayoutParams layoutParams = mShare.getLayoutParams();
        layoutParams.width = 0;
        mShare.setLayoutParams(layoutParams);
        mCollection = findViewById(R.id.head_title_collection);
        TextView mTitle = findViewById(R.id.head_title_bar);
        FrameLayout mFrame = findViewById(R.id.famous_layout);
        Intent intent = getIntent();
        mType = intent.getStringExtra("Type");
        mCourseId = intent.getStringExtra("COURSEID");
        // A Type other than "ZCFG" or "MJZL" leaves the frame empty and sends no request.
        if (mType.equals("ZCFG")) {
            //政策法规
            mTitle.setText("政策法规");
            View mZCFG = LinearLayout.inflate(this, R.layout.ac_policies_regulation, null);
            mFrame.addView(mZCFG);
            mContenTitle = mZCFG.findViewById(R.id.title);
            mFwTime = mZCFG.findViewById(R.id.fawen_time);
            mSxTime = mZCFG.findViewById(R.id.shengxiao_time);
            mFlType = mZCFG.findViewById(R.id.fenlei_type);
            mSxType = mZCFG.findViewById(R.id.shixiao_type);
            mFwType = mZCFG.findViewById(R.id.fanwei_type);
            mCtType = mZCFG.findViewById(R.id.chutai_type);
            mWhType = mZCFG.findViewById(R.id.wenhao_type);
            mContent = mZCFG.findViewById(R.id.content);
            getData();
        } else if (mType.equals("MJZL")) {
            mTitle.setText("名家专栏");
            View mMJZL = LinearLayout.inflate(this, R.layout.ac_famous_column, null);
            mFrame.addView(mMJZL);
            mContenTitle_ = mMJZL.findViewById(R.id.title);
            mTime_ = mMJZL.findViewById(R.id.time);
            mCollect_ = mMJZL.findViewById(R.id.collect_number);
            mRead_ = mMJZL.findViewById(R.id.read_number);
            mHead_ = mMJZL.findViewById(R.id.teach_head);
            mTname_ = mMJZL.findViewById(R.id.teach_name);
            mWenzhang_ = mMJZL.findViewById(R.id.wenzhang_num);
            mKecheng_ = mMJZL.findViewById(R.id.kecheng_num);
            mWenda_ = mMJZL.findViewById(R.id.wenda_num);
            mJianjie = mMJZL.findViewById(R.id.teach_jianjie);
            content_ = mMJZL.findViewById(R.id.content);
            mIconText_ = mMJZL.findViewById(R.id.icon_text);
            mAll = mMJZL.findViewById(R.id.info);
            getData();
        }
    }

    /**
     * Fills whichever layout onCreate inflated, choosing by mType, and sets the starting collect
     * state from the reply.
     */
    private void success(Object eventbus) {
        bean = (Bean_One) eventbus;
        // "0" means not collected, and any other value is treated as collected; isCheckd mirrors
        // the box.
        if ("0".equals(bean.getData().getIs_collect())) {
            mCollection.setChecked(false);
            isCheckd = 0;
        } else {
            mCollection.setChecked(true);
            isCheckd = 1;
        }
        // The click listeners are attached here because the author-block click needs bean to be
        // set.
        mBack.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        if (mType.equals("MJZL")) {
            mContenTitle_.setText(bean.getData().getTitle());
            mTime_.setText(bean.getData().getAdd_date());
            mCollect_.setText(bean.getData().getIncorrect_collect_count());
            mRead_.setText(bean.getData().getIncorrect_view_count());
            Glide.with(this).load(bean.getData().getInstructorInfo().getAvatar_large())
                    .bitmapTransform(new CropCircleTransformation(this))
                    .into(mHead_);
            mTname_.setText(bean.getData().getInstructorInfo().getName());
            mWenzhang_.setText(bean.getData().getInstructorInfo().getColumns_count());
            // The lesson count is courses plus lives: for example, 3 and 2 shows 5. Either value
            // being non-numeric throws NumberFormatException.
            int course_count = Integer.parseInt(bean.getData().getInstructorInfo().getCourse_count());
            int live_count = Integer.parseInt(bean.getData().getInstructorInfo().getLive_count());
            mKecheng_.setText(String.valueOf(course_count + live_count));
            mWenda_.setText(bean.getData().getInstructorInfo().getQa_count());
            mAll.setOnClickListener(this);
            mJianjie.setText(Html.fromHtml(bean.getData().getInstructorInfo().getBrief()));
            // The article HTML is passed through HtmlFormat.getNewContent and loaded with no base
            // URL.
            content_.loadDataWithBaseURL(null, HtmlFormat.getNewContent(bean.getData().getContent()), "text/html", "utf-8", null);
            mIconText_.setText(bean.getData().getC_name());
        } else {
            mContenTitle.setText(bean.getData().getTitle());
            // Only the first 10 characters of each date are shown; a string shorter than 10 throws
            // StringIndexOutOfBoundsException.
            mFwTime.setText(bean.getData().getDispatch_date().substring(0, 10));
            mSxTime.setText(bean.getData().getEffective_date().substring(0, 10));
            mFlType.setText(bean.getData().getCategory_info());
            mSxType.setText(bean.getData().getTimeliness_title());
            mFwType.setText(bean.getData().getRange_info());
            mCtType.setText(bean.getData().getOffice_con());
            mWhType.setText(bean.getData().getFileno());
            mContent.loadDataWithBaseURL(null, HtmlFormat.getNewContent(bean.getData().getContent()), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.head_title_collection:
                // An empty token means no one is logged in. The login screen opens with a custom
                // transition and the box is unticked, leaving isKeep unchanged.
                if ("".equals(UserData.getToken())) {
                    startActivity(new Intent(this, Logging_AC.class));
                    overridePendingTransition(
                            R.anim.enter, R.anim.end);
                    mCollection.setChecked(false);
                } else {
                    // The checkbox has already toggled when onClick runs, so its new state is
                    // recorded; nothing is sent until onStop.
                    if (mCollection.isChecked()) {
                        isKeep = 1;
                    } else {
                        isKeep = 0;

                    }
                }
                break;
            case R.id.info:
                ArrayMap<String, String> builds = new ArrayMap<>();
                // The author's name and tutor id are passed on as COURSETYPE and COURSEID extras.
                builds.put("COURSETYPE", bean.getData().getInstructorInfo().getName());
                builds.put("COURSEID", bean.getData().getInstructorInfo().getTutor_id());
                startActivity(TeachDetail_AC.class, builds);
                break;
        }
    }

    public void getData() {
        ArrayMap<String, String> builds = new ArrayMap<>();
        builds.put("id", mCourseId);
        // Both endpoints reply with a Bean_One, and the id sent is the COURSEID extra.
        if (mType.equals("MJZL")) {
            new GetData().getNetWorkData(Bean_One.class, GlobalConstants.COLUMNSDETAIL, builds);
        } else {
            new GetData().getNetWorkData(Bean_One.class, GlobalConstants.LAWDETAIL, builds);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] eventbus) {
        String model = (String) eventbus[0];
        Object o = eventbus[1];
        // Both detail replies go to success, which branches on mType instead of on the key.
        if (GlobalConstants.COLUMNSDETAIL.equals(model)) {
            success(o);
        } else if (GlobalConstants.LAWDETAIL.equals(model)) {
            success(o);
        }
    }

    /**
     * onStop runs whenever the screen leaves the foreground, so a changed collect state is sent on
     * leaving or on going to the background, not on each tap.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // send the collect request only when the state was changed
        if (isKeep != -1 && isCheckd != isKeep) {
            ArrayMap<String, String> builds = new ArrayMap<>();
            if (mType.equals("ZCFG")) {
                // content_type is 40 for regulations and 10 for columns.
                builds.put("content_type", "40");
            } else {
                builds.put("content_type", "10");
            }
            if (isKeep == 0) {
                builds.put("type", "nocollect");
            } else {
                builds.put("type", "collect");
            }
            builds.put("content_id", mCourseId);
            new GetData().getNetWorkData(TeXunBean.class, GlobalConstants.COLLECTCONTENT, builds);
            // isCheckd follows the sent state. For example, a collected item (1) is unticked
            // (isKeep 0), onStop sends nocollect and sets isCheckd to 0, and a later onStop with
            // no new tap sends nothing.
            isCheckd = isKeep;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
