/*
 * Shows the detail screen for one course series and lets the user study, buy, share or collect it.
 * The series id and optional task id from the launching intent go out in a network request, and
 * the reply comes back as an EventBus event on the main thread. That reply builds the two
 * ViewPager pages (description and course tree), the bottom action bar and the collection
 * checkbox. The request is sent in onCreate and again on every onStart, so each reply rebuilds the
 * page and its listeners. A changed collection state is kept in a field and sent to the server
 * only in onStop.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.Business.ShareInterface;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.GangWeiAdapter;
import com.talsalio.xiucaiwang.adapter.MyGangWeiCourse_AD;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.KonwledgeNoChilid;
import com.talsalio.xiucaiwang.domain.NewSpotic;
import com.talsalio.xiucaiwang.domain.TeXunBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CallAndQQ;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.ShareUtils;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.view.HeadLoopViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明 岗位特训详情 技能详情
 */

public class SpecialCourseDetail_AC extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageView mBanner;

    private HeadLoopViewPager mTypeVP;
    private RadioButton mXiangQing;
    private RadioButton mKeCheng;
    private RadioGroup mRG;
    private CheckBox mCollection;
    private ImageView mShare;
    private ImageView mBack;
    /**
     * The collection state the user picked, 0 or 1; -1 means the checkbox was never tapped while
     * logged in, so onStop sends nothing.
     */
    private int isKeep = -1;
    /**
     * The collection state the last server reply reported, 0 or 1, compared with isKeep in onStop
     * so that only a real change is sent.
     */
    private int isCheckd = 0;
    private String mOrderTitle;
    private int mOrderPrice;
    /**
     * The product id from the reply; 0 makes setPay hide the buy button.
     */
    private int mOrderID;
    private String mCourseID;
    private boolean isGone = false;
    /**
     * The data part of the latest detail reply, used later by click handlers, the course tree and
     * onStop; it stays null until a reply for GANGWEI or JINENG arrives.
     */
    private NewSpotic.DataBean beanTeXun;
    /**
     * Set from is_join, 0 or 1; any other value leaves the previous value in place.
     */
    private boolean isJoin;
    /**
     * The raw reply string of the last EventBus event of any code, parsed again by the
     * RecyclerView overload of setCourseList.
     */
    private String strbean;
    /**
     * The three share values are filled per course type in initView, and onClick swaps their roles
     * for JINENG.
     */
    private String shareOne;
    private String shareTwo;
    private String shareThree;
    private String mCourseType;
    private String mTaskID;
    private FrameLayout mFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gangweidetail_gaodun);
        // The guard keeps a second register call from throwing; onDestroy removes the
        // subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        mCourseType = intent.getStringExtra("COURSETYPE");
        mCourseID = intent.getStringExtra("COURSEID");
        // A missing task_id extra stays null here and is sent as an empty string by getData.
        mTaskID = intent.getStringExtra("task_id");
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs right after onCreate as well, so the first display sends two requests, and
        // each return to the screen fetches the data again.
        getData();
    }

    public void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("series_id", mCourseID);
        // An empty string is sent instead of null, so the key is always present in the request.
        if (mTaskID == null) {
            map.put("task_id", "");
        } else {
            map.put("task_id", mTaskID);
        }
        // The result is not returned here; GetData delivers it later through the EventBus CallBack
        // below.
        new GetData().getNetWorkData(NewSpotic.class, GlobalConstants.NEW_ZHUANTI_DETAIL, map);
    }

    /**
     * MAIN thread mode lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] array) {
        // The event array holds the request code, the parsed object (null on failure) and the raw
        // string, in that order, and each cast throws if the types differ.
        String code = (String) array[0];
        Object valve = array[1];
        strbean = (String) array[2];
        // Replies to other requests, such as the collection call in onStop, still overwrite
        // strbean but do not rebuild the screen.
        if (GlobalConstants.NEW_ZHUANTI_DETAIL.equals(code)) {
            success(valve);
        }
    }

    private void success(Object valve) {
        initView(valve);
        // Listeners are attached after the views are looked up, because initView assigns the
        // fields they are set on.
        initListener();
    }

    private void initView(Object valve) {
        mCollection = findViewById(R.id.head_title_collection);
        TextView title = findViewById(R.id.head_title_bar);
        mShare = findViewById(R.id.head_title_share);
        mBack = findViewById(R.id.head_title_back);
        mBanner = findViewById(R.id.gangwei_img);
        mTypeVP = findViewById(R.id.gangwei_vp);
        mXiangQing = findViewById(R.id.gangwei_rb_xq);
        mKeCheng = findViewById(R.id.gangwei_rb_kc);
        mRG = findViewById(R.id.gangwei_rg);
        ViewStub mGroupImg = findViewById(R.id.group_img);
        mFrame = findViewById(R.id.frame);
        View xq = null;
        // A null parsed value inflates the ViewStub placeholder instead of the pages.
        if (valve == null) {
            mGroupImg.setVisibility(View.VISIBLE);
        } else {
            // Only GANGWEI and JINENG set beanTeXun and the description page; GANGWEI uses a
            // WebView page and JINENG the native text page without the teacher block.
            if (mCourseType.equals("GANGWEI")) {
                title.setText("岗位特训详情");
                NewSpotic gangweiBean = (NewSpotic) valve;
                beanTeXun = gangweiBean.getData();
                shareOne = beanTeXun.getCategory_content();
                xq = LayoutInflater.from(this).inflate(R.layout.my_webview, null);
                setXiangQing(beanTeXun, xq, false);
            } else if (mCourseType.equals("JINENG")) {
                title.setText("专业技能详情");
                NewSpotic jinengBean = (NewSpotic) valve;
                beanTeXun = jinengBean.getData();
                shareOne = beanTeXun.getDescription();
                xq = LayoutInflater.from(this).inflate(R.layout.item_gangwei_xiangqing, null);
                xq.findViewById(R.id.gangwei_teach).setVisibility(View.GONE);
                setXiangQing(beanTeXun, xq, true);
            }
            shareTwo = beanTeXun.getCategory_url();
            shareThree = beanTeXun.getTitle();
            // An is_onsale of 0 shows the placeholder and skips the pages, the bar and the
            // collection state.
            if (beanTeXun.getIs_onsale() == 0) {
                mGroupImg.setVisibility(View.VISIBLE);
            } else {
                isGone = true;
                mOrderTitle = beanTeXun.getTitle();
                mOrderPrice = beanTeXun.getPrice();
                mOrderID = beanTeXun.getProduct_id();
                switch (beanTeXun.getIs_join()) {
                    case 0:
                        isJoin = false;
                        break;
                    case 1:
                        isJoin = true;
                        break;
                }
                // Any value other than the string "0", null included, counts as collected.
                if ("0".equals(beanTeXun.getIs_collection())) {
                    mCollection.setChecked(false);
                    isCheckd = 0;
                } else {
                    mCollection.setChecked(true);
                    isCheckd = 1;
                }
                // The course page holds an expandable tree of modules and their courses.
                View kq = LayoutInflater.from(this).inflate(R.layout.item_gangwei_kecheng, null);
                ExpandableListView mEListView = kq.findViewById(R.id.gangwei_ELV);
                mEListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put("COURSETYPE", "LUBO");
                        // The clicked child course and its cid open the recorded-course screen,
                        // with this series id passed as TxID.
                        map.put("COURSEID", beanTeXun.getCourse().get(groupPosition).getChildCourse().get(childPosition).getCourse_id());
                        map.put("CID", beanTeXun.getCourse().get(groupPosition).getChildCourse().get(childPosition).getCid());
                        map.put("TxID", mCourseID);
                        startActivity(NewCourse_AC.class, map);
                        return true;
                    }
                });
                setCourseList(beanTeXun, mEListView);
                // The page order is description at index 0 and course tree at index 1.
                ArrayList<View> views = new ArrayList<>();
                views.add(xq);
                views.add(kq);
                mTypeVP.setAdapter(new ViewPagerAdapter(views));
                setButton(mFrame, beanTeXun);
            }
        }
    }

    private void initListener() {
        mRG.setOnCheckedChangeListener(this);
        // Removing the listener first keeps repeated replies from adding it more than once; the
        // setter calls replace their old listener anyway.
        mTypeVP.removeOnPageChangeListener(this);
        mTypeVP.addOnPageChangeListener(this);
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mCollection.setOnClickListener(this);
    }

    private void setButton(FrameLayout mFrame, NewSpotic.DataBean beanTeXun) {
        // The frame's own params object is edited in place, which requires the frame's parent to
        // be a RelativeLayout or this cast throws.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mFrame.getLayoutParams();
        // Clearing first stops each new reply from stacking another bar on top of the old one.
        mFrame.removeAllViews();
        // An empty token means no login, and only the pay bar is shown.
        if ("".equals(UserData.getToken())) {
            setPay(linearParams);
        } else {
            String courseID = beanTeXun.getLastLearnCourse().getCourse_id();
            // VIPs and joined users get the resume card when there is a last course, and the frame
            // is hidden when its id is an empty string; other logged-in users get the pay bar.
            if ("1".equals(UserData.getIsVip())) {
                if ("".equals(courseID)) {
                    mFrame.setVisibility(View.GONE);
                } else {
                    setLastCourse(mFrame, beanTeXun, linearParams);
                }
            } else {
                if (isJoin) {
                    if ("".equals(courseID)) {
                        mFrame.setVisibility(View.GONE);
                    } else {
                        setLastCourse(mFrame, beanTeXun, linearParams);
                    }
                } else {
                    setPay(linearParams);
                }
            }
        }
    }

    private void setLastCourse(FrameLayout mFrame, NewSpotic.DataBean beanTeXun, RelativeLayout.LayoutParams linearParams) {
        View view = LinearLayout.inflate(this, R.layout.button_lubo_texun, null);
        // The card is 70 dp high with 10 dp side margins and an 18 dp bottom margin.
        linearParams.height = DPvsPX.dip2px(70);
        linearParams.setMargins(DPvsPX.dip2px(10), 0, DPvsPX.dip2px(10), DPvsPX.dip2px(18));
        mFrame.setLayoutParams(linearParams);
        mFrame.addView(view);
        NewSpotic.DataBean.LastLearnCourseBean info = beanTeXun.getLastLearnCourse();
        ImageView banner = view.findViewById(R.id.img);
        // The banner gets corners with radius 10 and margin 5, with the placeholder shown until it
        // loads.
        Glide.with(this).load(info.getBanner_url())
                .bitmapTransform(new RoundedCornersTransformation(this, 10, 5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(banner);
        TextView title = view.findViewById(R.id.title);
        title.setText(info.getCourse_title());
        TextView number = view.findViewById(R.id.number);
        // Four tabs separate the duration from the progress text.
        number.setText(info.getDuration() + "\t\t\t\t" + "已学" + info.getCourseProgress());
        view.findViewById(R.id.div).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Only the height is reset to 50 dp, so margins left by an earlier setLastCourse on the same
     * params object stay.
     */
    private void setPay(RelativeLayout.LayoutParams linearParams) {
        View view = LinearLayout.inflate(this, R.layout.button_texun, null);
        linearParams.height = DPvsPX.dip2px(50);
        mFrame.setLayoutParams(linearParams);
        mFrame.addView(view);
        TextView mBuy = view.findViewById(R.id.buy);
        view.findViewById(R.id.phone).setOnClickListener(this);
        view.findViewById(R.id.openvip).setOnClickListener(this);
        if (mOrderID == 0) {
            mBuy.setVisibility(View.GONE);
        } else {
            // With a price of 199 the label reads "￥199购买".
            mBuy.setText("￥" + mOrderPrice + "购买");
            mBuy.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.head_title_share:
                // Without a detail reply there is no category_url, so there is nothing to share.
                if (shareTwo == null) {
                    break;
                }
                try {
                    // The category_url is stored URL-encoded and is decoded before being passed as
                    // the share image.
                    String url = URLDecoder.decode(shareTwo, "utf-8");
                    // GANGWEI shares category_content as title and the series title as brief;
                    // JINENG uses the series title as title and description as brief; other types
                    // share nothing.
                    switch (mCourseType){
                        case "GANGWEI":
                            showShare(shareOne, url, shareThree);
                            break;
                        case "JINENG":
                            showShare(shareThree, url, shareOne);
                            break;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.head_title_collection:
                // A logged-out tap opens the login screen and undoes the check, so isKeep stays
                // untouched.
                if ("".equals(UserData.getToken())) {
                    startActivity(Logging_AC.class);
                    mCollection.setChecked(false);
                } else {
                    // The new state is only recorded here; onStop sends it.
                    if (mCollection.isChecked()) {
                        isKeep = 1;
                    } else {
                        isKeep = 0;
                    }
                }
                break;
            case R.id.phone:
                // checkLogin only opens the login screen and returns nothing, so the call below
                // starts in any case, as do the actions after it in the next cases.
                checkLogin();
                CallAndQQ.mCall(this);
                break;
            case R.id.openvip:
                checkLogin();
                startActivity(MyVIP_AC.class);
                break;
            case R.id.buy:
                checkLogin();
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("ORDER_TITLE", mOrderTitle);
                // Id and price are sent as strings through string concatenation.
                map.put("COURSE_ID", "" + mOrderID);
                map.put("ORDER_PRICE", "" + mOrderPrice);
                map.put("ORDER_URL", beanTeXun.getImg_url());
                startActivity(VerifyOrder_AC.class, map);
                break;
            case R.id.qq:
                checkLogin();
                CallAndQQ.mQQ(this);
                break;
            case R.id.div:
                ArrayMap<String, String> map1 = new ArrayMap<>();
                map1.put("COURSETYPE", "LUBO");
                map1.put("COURSEID", beanTeXun.getLastLearnCourse().getCourse_id());
                map1.put("CID", beanTeXun.getLastLearnCourse().getClass_course_id());
                map1.put("TxID", mCourseID);
                // The resume card adds the "fanye" extra, which the course tree click does not.
                map1.put("fanye", "fanye");
                startActivity(NewCourse_AC.class, map1);
                break;
            case R.id.close:
                // Closing only hides the frame for now; the next reply runs setButton again.
                mFrame.setVisibility(View.GONE);
                break;
        }
    }

    private void checkLogin() {
        if ("".equals(UserData.getToken())) {
            startActivity(Logging_AC.class);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 checks mKeCheng and page 1 checks mXiangQing, the same pairing onCheckedChanged
        // uses, so the follow-up setCurrentItem targets the page already shown.
        switch (position) {
            case 0:
                mKeCheng.setChecked(true);
                break;
            case 1:
                mXiangQing.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.gangwei_rb_xq:
                mTypeVP.setCurrentItem(1);
                break;
            case R.id.gangwei_rb_kc:
                mTypeVP.setCurrentItem(0);
                break;
        }
    }

    /**
     * 分享
     */
    private void showShare(String title, String imgUrl, String brief) {
        String url;
        // LUBO uses the course path; GANGWEI and JINENG take the series path, each built from
        // mCourseID.
        if (mCourseType.equals("LUBO")) {
            url = "http://www.learning-site.example/course/" + mCourseID + "/";
        } else {
            url = "http://www.learning-site.example/series/" + mCourseID + "/";
        }
        // The share type is 0, and the callback ignores the result.
        ShareUtils.showShare(SpecialCourseDetail_AC.this, title, brief, imgUrl, url, 0, new ShareInterface() {
            @Override
            public void share(String istype) {
            }
        });
    }

    /**
     * 课程列表
     */
    private void setCourseList(final NewSpotic.DataBean bean, ExpandableListView mEListView) {
        mEListView.setAdapter(new GangWeiAdapter(this, bean));
        // Expanding one group collapses all others, so at most one module is open at a time.
        mEListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                int count = mEListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (j != i) {
                        mEListView.collapseGroup(j);
                    }
                }
            }
        });
        // The first module opens at start; this also runs the listener above.
        mEListView.expandGroup(0);
    }

    /**
     * 录播目录
     */
    private void setCourseList(NewSpotic.DataBean bean, RecyclerView mRecy) {
        // The manager is created horizontal and then set vertical, so the list scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecy.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecy.setLayoutManager(manager);
        if (bean != null) {
            // The list is parsed from the stored raw reply, not from the bean, which is only
            // checked for null.
            final KonwledgeNoChilid mKonwledgeNoChilid = (KonwledgeNoChilid) ToAnalyzeJson.CheckResult(strbean, KonwledgeNoChilid.class, "SpecialCourseDeatil");
            if (mKonwledgeNoChilid != null) {
                MyGangWeiCourse_AD adapter = new MyGangWeiCourse_AD(this, mKonwledgeNoChilid.getData().getCourse());
                mRecy.setHasFixedSize(true);
                adapter.setOnItemClickListener(new MyGangWeiCourse_AD.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put("COURSETYPE", "LUBO");
                        map.put("COURSEID", mKonwledgeNoChilid.getData().getCourse().get(postion).getCourse_id());
                        map.put("CID", mKonwledgeNoChilid.getData().getCourse().get(postion).getCid());
                        startActivity(NewCourse_AC.class, map);
                    }
                });
                mRecy.setAdapter(adapter);
            }
        }
    }

    private void setXiangQing(NewSpotic.DataBean bean, View xq, boolean type) {
        TextView mTvOne = xq.findViewById(R.id.ex_one);
        TextView mTvTwo = xq.findViewById(R.id.ex_two);
        TextView mTvThree = xq.findViewById(R.id.ex_three);
        TextView oneTitle = xq.findViewById(R.id.ex_one_title);
        TextView twoTitle = xq.findViewById(R.id.ex_two_title);
        TextView threeTitle = xq.findViewById(R.id.ex_three_title);
        // True builds the native text page and false the WebView page; both load the banner image.
        if (type) {
            TextView titlec = xq.findViewById(R.id.title);
            xq.findViewById(R.id.type).setVisibility(View.GONE);
            xq.findViewById(R.id.number).setVisibility(View.GONE);
            TextView time = xq.findViewById(R.id.spolie);
            xq.findViewById(R.id.topicsDiv).setVisibility(View.GONE);
            titlec.setText(bean.getTitle());
            oneTitle.setText("专题介绍");
            twoTitle.setText("专题收益");
            threeTitle.setText("适合对象");
            // With 3 modules, 12 courses and 500 learners this reads "3个阶段  /  12门课程  /  500人已学".
            time.setText(bean.getModule_count() + "个阶段  /  " + bean.getCourse_count() + "门课程  /  " + bean.getTotal_user_count() + "人已学");
            Glide.with(this).load(bean.getImg_url())
                    .bitmapTransform(new RoundedCornersTransformation(this, 10, 5))
                    .placeholder(R.mipmap.imgbg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mBanner);
            // A null section hides both its heading and its body; non-null text is trimmed first.
            if (bean.getDescription() == null) {
                oneTitle.setVisibility(View.GONE);
                mTvOne.setVisibility(View.GONE);
            } else {
                mTvOne.setText(bean.getDescription().trim());
            }
            if (bean.getIncome() == null) {
                twoTitle.setVisibility(View.GONE);
                mTvTwo.setVisibility(View.GONE);
            } else {
                mTvTwo.setText(bean.getIncome().trim());
            }
            if (bean.getSuitable() == null) {
                threeTitle.setVisibility(View.GONE);
                mTvThree.setVisibility(View.GONE);
            } else {
                mTvThree.setText(bean.getSuitable().trim());
            }
        } else {
            Glide.with(this).load(bean.getImg_url())
                    .bitmapTransform(new RoundedCornersTransformation(this, 10, 5))
                    .placeholder(R.mipmap.imgbg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mBanner);
            WebView mWeb = xq.findViewById(R.id.webview);
            WebSettings webSettings = mWeb.getSettings(); //Webview的配置对象
            webSettings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

            // Mixed content mode exists from Lollipop on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // The check allows SDK 17 and above, where this setting was added.
            if (Build.VERSION.SDK_INT > 16) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            mWeb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) { //重写WebViewClient中的shouldOverrideUrlLoading()
                    // 在本WebView中打开链接，不交给系统浏览器
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {//重写WebViewClient中的onPageFinished()；
                    super.onPageFinished(view, url);
                }

            });
            // The page content comes entirely from the m_address URL in the reply.
            mWeb.loadUrl(bean.getM_address()); //内容和格式都是从网络上抓取。
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For example, the server says 0, the user checks the box, isKeep becomes 1 and status 1
        // is sent; after the next reply isCheckd is 1, so a later stop sends nothing.
        if (isKeep != -1 && isCheckd != isKeep) {
            if (!"".equals(UserData.getToken())) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("id", mCourseID);
                map.put("status", "" + isKeep);
                // The type sent for this request is "3", and the reply comes back as a
                // COURSECOLLECT event.
                map.put("type", "3");
                new GetData().getNetWorkData(TeXunBean.class, GlobalConstants.COURSECOLLECT, map);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so no event reaches a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
