/*
 * Runs the home tab as four swipeable pages (recommended, live, job list, skill list), with a
 * radio group kept in step with the pager. Requests go out through GetData. Results come back on
 * the main thread as EventBus events to CallBack(Object[]), which matches them by request code,
 * caches each bean in a field and renders its section. Cached beans make getRecommended and
 * getLiveList skip what is already loaded. The tuiJian and zhiBo counters tally responses so the
 * shared refresh spinner stops only when the current tab's data is complete. A Handler advances
 * the header carousel every three seconds, and every navigation goes through the hosting
 * MainActivity.
 */
package com.talsalio.xiucaiwang.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.Advertising_AC;
import com.talsalio.xiucaiwang.activity.FamousColumn_AC;
import com.talsalio.xiucaiwang.activity.Information_AC;
import com.talsalio.xiucaiwang.activity.LiveDetail_AC;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.NewCourse_AC;
import com.talsalio.xiucaiwang.activity.Seek_AC;
import com.talsalio.xiucaiwang.activity.SpecialCourseDetail_AC;
import com.talsalio.xiucaiwang.activity.TeachDetail_AC;
import com.talsalio.xiucaiwang.activity.TalsaLioWebView;
import com.talsalio.xiucaiwang.adapter.HeadLoopAdapter;
import com.talsalio.xiucaiwang.adapter.HotJobAdapter;
import com.talsalio.xiucaiwang.adapter.HotNewsAdapter;
import com.talsalio.xiucaiwang.adapter.LiveListAdapter;
import com.talsalio.xiucaiwang.adapter.NewCourseAdapter;
import com.talsalio.xiucaiwang.adapter.SkillAndJobListAdapter;
import com.talsalio.xiucaiwang.adapter.StartTeachAdapter;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.talsalio.xiucaiwang.domain.Bean_three;
import com.talsalio.xiucaiwang.domain.HotTeacheBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MyTime;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.HeadLoopViewPager;
import com.talsalio.xiucaiwang.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the listener for recommend-page scrolling, app-bar offset changes, most
 * clicks and pull-to-refresh, so these callbacks share the fields below.
 */
public class MainFragment_One extends Fragment implements NestedScrollView.OnScrollChangeListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    //视图
    //共用视图
    private RadioButton mRecommendBtn, mLiveBtn, mSkillBtn, mJobBtn;
    /**
     * Set in onAttach and used as the context for inflating views, building adapters and
     * requesting permissions, so view setup must come after attach.
     */
    private Activity mContext;
    /**
     * One spinner serves all four pages; CallBack decides when to stop it from mPAGE and the
     * response counters.
     */
    private VpSwipeRefreshLayout mSwipe;
    //推荐页
    private NestedScrollView mRecommendNSV;

    /**
     * Section containers on the recommend page. Each is hidden together with its divider view when
     * its list comes back empty.
     */
    private LinearLayout mHotNews, mHotJob, mHotSkill, mStarTeach;


    /**
     * Live-preview card: the row, the time labels, the title, the sign-up status and the live
     * animation are toggled by setLive.
     */
    private LinearLayout mLiveLine;
    private LinearLayout mLiveAll, mIndicator, mNewCourse;
    private TextView mLiveType, mhourTime, mdayTime, mLiveTitle;
    private RelativeLayout mSingUp;
    //直播页
    private XRecyclerView mLiveList;
    //标签栏
    private AppBarLayout mAppBar;
    private Toolbar mToolBar;
    //共用顶部
    private ImageView mSmallSearch, mBigSearch;
    //热门资讯
    private RecyclerView hotNewsRecy;
    //ViewPager
    private ViewPager mHeadViewPager;

    /**
     * The four-page container, typed HeadLoopViewPager. The header carousel is the plain ViewPager
     * mHeadViewPager.
     */
    private HeadLoopViewPager mViewPager;
    //RadioButton控制器；
    private RadioGroup mRadioGRoup;


    /**
     * Horizontal rows, "go" arrows and divider views of the recommend page. Each liveViewN divider
     * is shown or hidden together with its section.
     */
    private RecyclerView newCourseRecy, hotJobRecy, hotSkillRecy, startTeachRecy;
    private ImageView newCourseGo, hotJobGo, hotSkillGo, hotNewsGo, liveGo;
    /**
     * liveView belongs to the live card; liveView2 to liveView6 belong to new course, hot job, hot
     * skill, hot news and star teachers, in that order.
     */
    private View liveView, liveView2, liveView3, liveView4, liveView5, liveView6;
    private RelativeLayout gif;
    /**
     * isGoneAdvertising is true when the live-list care response asks for the banner. isAdd stops
     * the banner header from being added to the live list more than once per view.
     */
    private boolean isGoneAdvertising = false, isAdd = false;
    /**
     * advertisingURL is the banner image; liveID is the course id of the live card and is read by
     * its click handler.
     */
    private String advertisingURL, liveID;
    //进入咨询问答链接
    private RelativeLayout mIa, mQa;

    /**
     * Pages 2 and 3 of the pager. Their adapters are rebuilt by setJobList/setSkillList for each
     * first-page response.
     */
    private XRecyclerView skillRecy, jobRecy;
    private SkillAndJobListAdapter mJobListAdapter, mSkillListAdapter;
    /**
     * These are the same list objects held by the adapters. Paging appends into them and onRefresh
     * clears them, so replacing them without a new adapter would disconnect the display.
     */
    private List<Bean_three.DataBean.ListBean> jobListBean, skillListBean;

    /**
     * Page counters start at 1 and go up by one per load-more. tuiJian counts recommend-page
     * responses and zhiBo counts live-page responses.
     */
    private int mSkillPage = 1, mjobPage = 1, tuiJian = 0, zhiBo = 0;
    //资料
    private Bean_Two slideBean, newCourseBean, hotJobBean, hotSkillBean, hotTeacheBean, liveListBean;
    private Bean_One liveBean;
    private HotTeacheBean hotNewsBean;
    /**
     * Current pager index, 0 to 3, in the order the pages were added. It chooses which counter
     * ends the spinner and what onRefresh reloads.
     */
    private int mPAGE = 0;

    /**
     * Text fields of the two policy rows in the hot-news section, filled by setHotNews.
     */
    private TextView number1, number2, title1, title2;
    private RelativeLayout titleRel_1, titleRel_2, zcfg1, zcfg2;

    /**
     * Keeps the activity so later view and adapter construction has a context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * No state is restored here; everything is rebuilt in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * onCreateView can run again for the same fragment instance. The isRegistered check avoids a
     * second EventBus registration, which EventBus rejects with an exception.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first because initListener attaches to the fields it assigns.
        View fragment = initView();
        initListener();
        // The spinner shows before the first requests go out and is stopped in CallBack once the
        // current tab's responses arrive.
        // A new view starts empty, so cached data, counters and paging are reset before loading.
        slideBean = newCourseBean = hotJobBean = hotSkillBean = hotTeacheBean = liveListBean = null;
        liveBean = null;
        hotNewsBean = null;
        tuiJian = zhiBo = 0;
        mSkillPage = mjobPage = 1;
        isAdd = false;
        mSwipe.setRefreshing(true);
        // With every cache null, this sends all seven recommend requests, the two live requests
        // and page 1 of both lists.
        getAllData();
        return fragment;
    }

    /**
     * Inflates the main layout and the four page views separately. Children of the recommended
     * page are therefore looked up on the recommend view and not on the fragment root.
     */
    private View initView() {
        View oneFragment = View.inflate(mContext, R.layout.main_fragment_one, null);
        //加载视图
        mRecommendBtn = (RadioButton) oneFragment.findViewById(R.id.mainFr_rb_recommend);
        mIndicator = (LinearLayout) oneFragment.findViewById(R.id.mainFr_indicator);
        mHeadViewPager = (ViewPager) oneFragment.findViewById(R.id.mainFr_head);
        mSmallSearch = (ImageView) oneFragment.findViewById(R.id.search_small);
        mSkillBtn = (RadioButton) oneFragment.findViewById(R.id.mainFr_rb_skill);
        mToolBar = (Toolbar) oneFragment.findViewById(R.id.mainFr_toolbar);
        mLiveBtn = (RadioButton) oneFragment.findViewById(R.id.mainFr_rb_live);
        mBigSearch = (ImageView) oneFragment.findViewById(R.id.search_big);
        mRadioGRoup = (RadioGroup) oneFragment.findViewById(R.id.mainFr_rg);
        mJobBtn = (RadioButton) oneFragment.findViewById(R.id.mainFr_rb_job);
        mViewPager = (HeadLoopViewPager) oneFragment.findViewById(R.id.mainFr_vp);
        mSwipe = (VpSwipeRefreshLayout) oneFragment.findViewById(R.id.mainFr_srl);
        mSwipe.setColorSchemeResources(R.color.colorTalsaLio);
        mAppBar = (AppBarLayout) oneFragment.findViewById(R.id.mainFr_ab);
        // The pages are inflated without a parent because ViewPagerAdapter attaches them itself.
        skillRecy = (XRecyclerView) LayoutInflater.from(mContext).inflate(R.layout.viewpager_skill, null);
        mLiveList = (XRecyclerView) LayoutInflater.from(mContext).inflate(R.layout.viewpager_live, null);
        jobRecy = (XRecyclerView) LayoutInflater.from(mContext).inflate(R.layout.viewpager_job, null);
        View recommend = LayoutInflater.from(mContext).inflate(R.layout.viewpager_recommend, null);
        mRecommendNSV = (NestedScrollView) recommend.findViewById(R.id.mainFr_recommend_nsv);
        // The insertion order (recommend, live, job, skill) fixes the page indexes 0 to 3 that
        // mPAGE, the radio listeners and onRefresh all assume.
        ArrayList<View> views = new ArrayList<>();
        views.add(recommend);
        views.add(mLiveList);
        views.add(jobRecy);
        views.add(skillRecy);
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mIa = (RelativeLayout) recommend.findViewById(R.id.right_information);
        mQa = (RelativeLayout) recommend.findViewById(R.id.lift_qaa);
        mhourTime = (TextView) recommend.findViewById(R.id.live_time_hour);
        mdayTime = (TextView) recommend.findViewById(R.id.live_time_day);
        mSingUp = (RelativeLayout) recommend.findViewById(R.id.livecard_type);
        liveView = recommend.findViewById(R.id.live_view1);
        mLiveType = (TextView) recommend.findViewById(R.id.live_type);
        mLiveLine = (LinearLayout) recommend.findViewById(R.id.liveLin);
        mLiveAll = (LinearLayout) recommend.findViewById(R.id.live_all);
        mLiveTitle = (TextView) recommend.findViewById(R.id.title);
        liveGo = (ImageView) recommend.findViewById(R.id.live_go);
        gif = (RelativeLayout) recommend.findViewById(R.id.live_gif);


        newCourseRecy = (RecyclerView) recommend.findViewById(R.id.newCourseRcy);
        newCourseGo = (ImageView) recommend.findViewById(R.id.newCourse_go);
        mNewCourse = (LinearLayout) recommend.findViewById(R.id.newCourse);
        liveView2 = recommend.findViewById(R.id.live_live2);
        hotJobRecy = (RecyclerView) recommend.findViewById(R.id.hotjob_recy);
        liveView3 = recommend.findViewById(R.id.live_live3);
        hotJobGo = (ImageView) recommend.findViewById(R.id.hotjob_go);
        mHotJob = (LinearLayout) recommend.findViewById(R.id.hotJob);
        hotSkillRecy = (RecyclerView) recommend.findViewById(R.id.hotSkill_recy);
        hotSkillGo = (ImageView) recommend.findViewById(R.id.hotSkill_go);
        liveView4 = recommend.findViewById(R.id.live_live4);
        mHotSkill = (LinearLayout) recommend.findViewById(R.id.hotSkill);
        hotNewsRecy = (RecyclerView) recommend.findViewById(R.id.hotNews_recy);
        titleRel_1 = (RelativeLayout) recommend.findViewById(R.id.titleRel_1);
        titleRel_2 = (RelativeLayout) recommend.findViewById(R.id.titleRel_2);
        liveView5 = recommend.findViewById(R.id.live_live5);
        hotNewsGo = (ImageView) recommend.findViewById(R.id.hotNews_go);
        mHotNews = (LinearLayout) recommend.findViewById(R.id.hotNews);
        number2 = (TextView) recommend.findViewById(R.id.number2);
        number1 = (TextView) recommend.findViewById(R.id.title2);
        title2 = (TextView) recommend.findViewById(R.id.number1);
        title1 = (TextView) recommend.findViewById(R.id.title1);
        zcfg1 = (RelativeLayout) recommend.findViewById(R.id.zcfg_1);
        zcfg2 = (RelativeLayout) recommend.findViewById(R.id.zcfg_2);


        // The star-teacher arrow is hidden and given no click listener, so that section has no
        // "more" entry.
        recommend.findViewById(R.id.startTeach_go).setVisibility(View.INVISIBLE);
        startTeachRecy = (RecyclerView) recommend.findViewById(R.id.startTeach_recy);
        mStarTeach = (LinearLayout) recommend.findViewById(R.id.starTeache);
        liveView6 = recommend.findViewById(R.id.live_live6);


        return oneFragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        //页面切换监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mPAGE = 0;
                        mRecommendBtn.setChecked(true);
                        break;
                    case 1:
                        mPAGE = 1;
                        mLiveBtn.setChecked(true);
                        break;
                    case 2:
                        mPAGE = 2;
                        mJobBtn.setChecked(true);
                        break;
                    case 3:
                        mPAGE = 3;
                        mSkillBtn.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //radioButton监听
        mRadioGRoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.mainFr_rb_recommend:
                        mPAGE = 0;
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.mainFr_rb_live:
                        mPAGE = 1;
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.mainFr_rb_job:
                        mPAGE = 2;
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.mainFr_rb_skill:
                        mPAGE = 3;
                        mViewPager.setCurrentItem(3);
                        break;
                }
            }
        });
        //轮播图触摸监听，点击时跳转
        mHeadViewPager.setOnTouchListener(new View.OnTouchListener() {
            float moveX;
            float moveY;
            float moveXOld;
            float moveYOld;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveXOld = motionEvent.getRawX();
                        moveYOld = motionEvent.getRawY();
                        // Clears any pending advance so the carousel does not move under the
                        // finger.
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = motionEvent.getRawX();
                        moveY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Restarts the three-second cycle once the finger lifts. The pending
                        // message is cleared first so only one chain of advances runs.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, 3000);
                        // The lift point ends the travel, so a tap with no MOVE event counts too.
                        moveX = motionEvent.getRawX();
                        // A tap means less than 15 px of horizontal travel. For example, down at
                        // x=100 and up at x=108 is 8 px and opens the slide, while up at x=140 is
                        // 40 px and is a swipe. The empty check also guards the modulo below.
                        if ((int) Math.abs(moveXOld - moveX) < 15 && slideBean != null && !slideBean.getData().isEmpty()) {
                            int item = mHeadViewPager.getCurrentItem();
                            // The adapter index is large because setHead starts at size*1000, so
                            // the modulo maps it back to a slide. With 3 slides, item 3001 gives
                            // 3001 % 3 = 2, the third slide.
                            int mPosition = item % slideBean.getData().size();
                            Bean_Two.DataBean l_URL_Data = slideBean.getData().get(mPosition);
                            String type;
                            // content_type chooses the destination. "1" opens a recorded course
                            // (LUBO). "2" opens live detail. "3" and "4" open a special course as
                            // GANGWEI or JINENG. "5" opens the ad page with share text, title and
                            // icon. Any other value opens nothing.
                            type = l_URL_Data.getContent_type();
                            if (type != null) {
                                if ("1".equals(type)) {
                                    ArrayMap<String, String> map = new ArrayMap<>();
                                    map.put("COURSETYPE", "LUBO");
                                    map.put("COURSEID", l_URL_Data.getContent());
                                    startAc(NewCourse_AC.class, map);
                                } else if ("2".equals(type)) {
                                    ArrayMap<String, String> map = new ArrayMap<>();
                                    map.put("COURSEID", l_URL_Data.getContent());
                                    startAc(LiveDetail_AC.class, map);
                                } else if ("3".equals(type)) {
                                    ArrayMap<String, String> map = new ArrayMap<>();
                                    map.put("COURSETYPE", "GANGWEI");
                                    map.put("COURSEID", l_URL_Data.getContent());
                                    startAc(SpecialCourseDetail_AC.class, map);
                                } else if ("4".equals(type)) {
                                    ArrayMap<String, String> map = new ArrayMap<>();
                                    map.put("COURSETYPE", "JINENG");
                                    map.put("COURSEID", l_URL_Data.getContent());
                                    startAc(SpecialCourseDetail_AC.class, map);
                                } else if ("5".equals(type)) {
                                    ArrayMap<String, String> map = new ArrayMap<>();
                                    map.put("COURSEID", l_URL_Data.getContent());
                                    map.put("Share", l_URL_Data.getBrief());
                                    map.put("Title", l_URL_Data.getName());
                                    map.put("Icon", l_URL_Data.getIcon());
                                    map.put("Type", "1");
                                    startAc(Advertising_AC.class, map);
                                }
                                // Clears any toast still showing when a slide with a type is
                                // tapped.
                                ToastUtilis.cancelToast();
                            }

                        }

                        break;
                }


                // Returning false leaves the event unconsumed, so the ViewPager still handles it
                // and can swipe.
                return false;
            }
        });
        // Moves the enabled dot to the new slide. nextPoint holds the dot enabled last time.
        mHeadViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With zero or one slide there are no dots, because setIndicator only builds them
                // for more than one slide.
                if (slideBean != null && slideBean.getData().size() > 1) {
                    int pos = position % slideBean.getData().size();
                    mIndicator.getChildAt(pos).setEnabled(true);
                    // For example, with 3 slides, nextPoint 0 and selected position 3001, pos is
                    // 2. Dot 2 is enabled, dot 0 is disabled, and nextPoint becomes 2.
                    View i = mIndicator.getChildAt(nextPoint);
                    if (pos != 0) {
                        mIndicator.getChildAt(0).setEnabled(false);
                    }
                    // getChildAt returns null for an index past the current dots, for example
                    // after a reload with fewer slides. Falling back to dot 0 keeps the next call
                    // in range.
                    if (i == null) {
                        nextPoint = 0;
                    }
                    mIndicator.getChildAt(nextPoint).setEnabled(false);
                    nextPoint = pos;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //滚动监听
        if (mRecommendNSV != null) {
            mRecommendNSV.setOnScrollChangeListener(this);
        }
        // All of these views go to the single onClick switch, which tells them apart by view id.
        mSmallSearch.setOnClickListener(this);
        newCourseGo.setOnClickListener(this);
        mBigSearch.setOnClickListener(this);
        hotSkillGo.setOnClickListener(this);
        hotNewsGo.setOnClickListener(this);
        // The swipe layout calls onRefresh below, which reloads only the current page.
        mSwipe.setOnRefreshListener(this);
        mLiveAll.setOnClickListener(this);
        hotJobGo.setOnClickListener(this);
        mSingUp.setOnClickListener(this);
        liveGo.setOnClickListener(this);
        zcfg2.setOnClickListener(this);
        zcfg1.setOnClickListener(this);
        mIa.setOnClickListener(this);
        mQa.setOnClickListener(this);
    }

    /**
     * Fires the requests of all four pages at once; each response arrives separately through
     * CallBack.
     */
    public void getAllData() {
        getLiveList();
        getRecommended();
        getJobList(null);
        getSkillList(null);
    }

    /**
     * Sends one request per recommend section whose bean is still null, so at most seven. The
     * seven-response count that CallBack waits for holds only when all of them were null.
     */
    public void getRecommended() {
        if (hotNewsBean == null) {
            new GetData().getNetWorkData(HotTeacheBean.class, GlobalConstants.HOMEPAGER_HOTNEWS, null, null);
        }
        if (newCourseBean == null) {
            new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.HOMEPAGER_NEWCOURSE, null, null);
        }
        if (hotTeacheBean == null) {
            new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.HOMEPAGER_HOTTEACHE, null, null);

        }
        if (hotSkillBean == null) {
            new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.HOMEPAGER_HOTSKILL, null, null);
        }
        if (hotJobBean == null) {
            new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.HOMEPAGER_HOTJOB, null, null);
        }
        if (liveBean == null) {
            new GetData().getNetWorkData(Bean_One.class, GlobalConstants.HOMEPAGER_LIVE, null, null);

        }
        if (slideBean == null) {
            new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.SLIDE_NEW, null, null);
        }
    }

    /**
     * Both live requests go together so zhiBo reaches 2. The care response carries the banner
     * settings and the list response carries the courses.
     */
    public void getLiveList() {
        if (liveListBean == null) {
            new GetData().getNetWorkData(Bean_One.class, GlobalConstants.HOMEPAGER_LIVEISTCAER, null, null);
            new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.HOMEPAGER_LIVELIST, null, null);
        }
    }

    /**
     * Requests one job page of 10 items. code is passed to GetData with the request, and CallBack
     * reads it back from array[2]: "TurnThePage" appends to the list, null replaces it.
     */
    public void getJobList(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", "" + mjobPage);
        map.put("page_size", "10");
        new GetData().getNetWorkData(Bean_three.class, GlobalConstants.HOMEPAGER_JOBLIST, map, code);
    }

    /**
     * Same as getJobList for the skill list: mSkillPage selects the page, and the tag decides
     * between append and replace.
     */
    public void getSkillList(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", "" + mSkillPage);
        map.put("page_size", "10");
        new GetData().getNetWorkData(Bean_three.class, GlobalConstants.HOMEPAGER_SKILLLIST, map, code);
    }

    /**
     * EventBus delivers each response on the main thread, so views can be touched directly.
     * array[0] is the request URL constant and array[1] is the parsed bean. Each recommend branch
     * caches the bean, counts it in tuiJian and renders its section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] array) {
        String code = (String) array[0];
        Object valve = array[1];
        if (GlobalConstants.SLIDE_NEW.equals(code)) {
            // Rendering the header also rebuilds the dots and restarts the carousel timer through
            // setHead.
            tuiJian++;
            Bean_Two beanSuibian = (Bean_Two) valve;
            slideBean = beanSuibian;
            setHead(slideBean);
        } else if (GlobalConstants.HOMEPAGER_NEWCOURSE.equals(code)) {
            tuiJian++;
            Bean_Two newCourseBean = (Bean_Two) valve;
            this.newCourseBean = newCourseBean;
            setNewCourse(newCourseBean, liveView2, mNewCourse, newCourseRecy);
        } else if (GlobalConstants.HOMEPAGER_HOTNEWS.equals(code)) {
            tuiJian++;
            HotTeacheBean hotNewsBean = (HotTeacheBean) valve;
            this.hotNewsBean = hotNewsBean;
            setHotNews(hotNewsBean, mHotNews, liveView5, hotNewsRecy, title1, number1, title2, number2, titleRel_1, titleRel_2);
        } else if (GlobalConstants.HOMEPAGER_HOTTEACHE.equals(code)) {
            tuiJian++;
            Bean_Two hotTeacheBean = (Bean_Two) valve;
            this.hotTeacheBean = hotTeacheBean;
            setStartTeach(hotTeacheBean, mStarTeach, liveView6, startTeachRecy);
        } else if (GlobalConstants.HOMEPAGER_HOTJOB.equals(code)) {
            tuiJian++;
            Bean_Two getHotJobBean = (Bean_Two) valve;
            hotJobBean = getHotJobBean;
            setHotJob(hotJobBean, mHotJob, liveView3, hotJobRecy);
        } else if (GlobalConstants.HOMEPAGER_HOTSKILL.equals(code)) {
            tuiJian++;
            Bean_Two skillBean = (Bean_Two) valve;
            hotSkillBean = skillBean;
            setHotSkill(hotSkillBean, mHotSkill, liveView4, hotSkillRecy);
        } else if (GlobalConstants.HOMEPAGER_LIVE.equals(code)) {
            tuiJian++;
            Bean_One liveBean = (Bean_One) valve;
            this.liveBean = liveBean;
            setLive(liveBean, mLiveLine, mdayTime, mhourTime, mLiveTitle, mLiveType, liveView, gif);
        } else if (GlobalConstants.HOMEPAGER_LIVELIST.equals(code)) {
            // setLiveList draws only when zhiBo is 2. The list is therefore built after both live
            // responses, with the banner flag known whichever arrives first.
            zhiBo++;
            Bean_Two liveListBean = (Bean_Two) valve;
            this.liveListBean = liveListBean;
            setLiveList(zhiBo, liveListBean);
        } else if (GlobalConstants.HOMEPAGER_LIVEISTCAER.equals(code)) {
            zhiBo++;
            Bean_One liveListCareBean = (Bean_One) valve;
            Bean_One.DataBean liveCar = liveListCareBean.getData();
            if (liveCar != null) {
                // An is_show of 0 drops the banner. Any other value shows it using pic_url. With
                // no data object the previous flag stays.
                if (liveCar.getIs_show() == 0) {
                    isGoneAdvertising = false;
                } else {
                    isGoneAdvertising = true;
                    advertisingURL = liveCar.getPic_url();
                }
            }
            // When the care response arrives second, the list comes from the cached liveListBean
            // field set by the other branch.
            setLiveList(zhiBo, liveListBean);
        } else if (GlobalConstants.HOMEPAGER_JOBLIST.equals(code)) {
            Bean_three beanJob = (Bean_three) valve;
            String identification = (String) array[2];
            // An appended page goes into the list the adapter already holds, then the footer
            // loader is stopped. This needs setJobList to have run for the first page so
            // jobListBean is set.
            if ("TurnThePage".equals(identification)) {
                jobListBean.addAll(beanJob.getData().getList());
                mJobListAdapter.notifyDataSetChanged();
                jobRecy.loadMoreComplete();
            } else {
                // A first-page response, from startup or from onRefresh, rebuilds the adapter and
                // the paging listener.
                setJobList(beanJob);
            }
        } else if (GlobalConstants.HOMEPAGER_SKILLLIST.equals(code)) {
            Bean_three beanSkill = (Bean_three) valve;
            String identification = (String) array[2];
            if ("TurnThePage".equals(identification)) {
                skillListBean.addAll(beanSkill.getData().getList());
                mSkillListAdapter.notifyDataSetChanged();
                skillRecy.loadMoreComplete();
            } else {
                setSkillList(beanSkill);
            }
        }
        // Stops the spinner only for the tab being shown, based on which responses have arrived.
        switch (mPAGE) {
            case 0:
                // Seven is the number of requests getRecommended makes when every cached bean is
                // null, as on first load and after onRefresh. The count resets here, while the
                // recommend tab is current, and in onRefresh before the requests go out.
                if (tuiJian == 7) {
                    tuiJian = 0;
                    mSwipe.setRefreshing(false);
                }
                break;
            case 1:
                // The live tab is done when both the care response and the list response have
                // arrived.
                if (zhiBo == 2) {
                    zhiBo = 0;
                    mSwipe.setRefreshing(false);
                }
                break;
            // On the job and skill tabs, any response delivered while they are current stops the
            // spinner.
            case 2:
            case 3:
                mSwipe.setRefreshing(false);
                break;
        }
    }

    /**
     * The offset listener is attached only while resumed, so toolbar and search changes never run
     * on a paused fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAppBar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(this);
    }

    /**
     * Unregisters from EventBus and drops pending carousel messages, so no delayed advance touches
     * the views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    //headViewPager自动翻页;
    private int nextPoint;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int item = mHeadViewPager.getCurrentItem();
            mHeadViewPager.setCurrentItem(++item);
            if (slideBean != null && slideBean.getData().size() > 1) {
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    //设置head视图
    private void setHead(Bean_Two bean) {
        // Builds the dots and starts the timer before the adapter is set. Starting at size*1000
        // leaves room to swipe backwards; for example, 4 slides start at item 4000, and 4000 % 4 =
        // 0 matches dot 0, which is the one enabled.
        setIndicator();
        HeadLoopAdapter mLoopAdapter = new HeadLoopAdapter(mContext, bean);
        mHeadViewPager.setAdapter(mLoopAdapter);
        mHeadViewPager.setCurrentItem(bean.getData().size() * 1000);
    }

    /**
     * Shows the live card only when the data carries an id. liveID is stored either way and is
     * what a later click on the card opens.
     */
    private void setLive(Bean_One bean, LinearLayout mLiveLine, TextView mdayTime, TextView mhourTime, TextView mLiveTitle, TextView mLiveType, View liveview, RelativeLayout gif) {
        Bean_One.DataBean liveData = bean.getData();
        liveID = liveData.getId();
        if (liveData.getId() != null) {
            liveview.setVisibility(View.VISIBLE);
            mLiveLine.setVisibility(View.VISIBLE);
            // The parts are used as month, day, hour and minute. A null result leaves the previous
            // labels as they were.
            String[] time = MyTime.getsingleTime(liveData.getBegin_time());
            if (time != null) {
                mdayTime.setText(time[0] + "月" + time[1] + "日");
                mhourTime.setText(time[2] + "：" + time[3]);
            }
            mLiveTitle.setText(liveData.getTitle());
            // An is_reserve of "0" shows "not registered"; any other value shows "registered".
            if ("0".equals(liveData.getIs_reserve())) {
                mLiveType.setText("未报名");
            } else {
                mLiveType.setText("已报名");
            }
            // "1" shows the start time and hides the live animation. "2" hides the time and shows
            // the animation. "3" and other values leave visibility as it was.
            switch (liveData.getIs_live()) {
                case "1":
                    mhourTime.setVisibility(View.VISIBLE);
                    mdayTime.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                    break;
                case "2":
                    mhourTime.setVisibility(View.GONE);
                    mdayTime.setVisibility(View.GONE);
                    gif.setVisibility(View.VISIBLE);
                    break;
                case "3":
                default:
                    break;
            }
        } else {
            mLiveLine.setVisibility(View.GONE);
            liveview.setVisibility(View.GONE);
        }
    }

    /**
     * A horizontal GridLayoutManager with span 3 lays the new courses out in three rows that
     * scroll sideways. The click position indexes courseData directly, with no header offset.
     */
    private void setNewCourse(final Bean_Two newCourseBean, View liveView2, LinearLayout courseLin, RecyclerView mRcy) {
        final List<Bean_Two.DataBean> courseData = newCourseBean.getData();
        if (courseData.size() > 0) {
            liveView2.setVisibility(View.VISIBLE);
            courseLin.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            mRcy.setHasFixedSize(true);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            mRcy.setLayoutManager(manager);
            NewCourseAdapter newCourseAdapter = new NewCourseAdapter(mContext, newCourseBean);
            mRcy.setAdapter(newCourseAdapter);
            newCourseAdapter.setOnItemClickListener(new NewCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("COURSETYPE", "LUBO");
                    map.put("COURSEID", courseData.get(postion).getId());
                    startAc(NewCourse_AC.class, map);
                }
            });
        } else {
            liveView2.setVisibility(View.GONE);
            courseLin.setVisibility(View.GONE);
        }
    }

    /**
     * Hot jobs in one horizontal row. A click opens the special course as GANGWEI, with the
     * position used directly as the list index.
     */
    private void setHotJob(final Bean_Two hotJobBean, LinearLayout mHotJob, View liveView3, RecyclerView hotJobRecy) {
        final List<Bean_Two.DataBean> bean = hotJobBean.getData();
        if (bean.size() > 0) {
            liveView3.setVisibility(View.VISIBLE);
            mHotJob.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            hotJobRecy.setHasFixedSize(true);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            hotJobRecy.setLayoutManager(manager);
            HotJobAdapter hotJobAdapter = new HotJobAdapter(mContext, hotJobBean);
            hotJobRecy.setAdapter(hotJobAdapter);
            hotJobAdapter.setOnItemClickListener(new NewCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("COURSEID", bean.get(postion).getId());
                    map.put("COURSETYPE", "GANGWEI");
                    startAc(SpecialCourseDetail_AC.class, map);
                }
            });
        } else {
            liveView3.setVisibility(View.GONE);
            mHotJob.setVisibility(View.GONE);
        }
    }

    /**
     * Hot skills reuse HotJobAdapter with the skill bean, and a click opens the special course as
     * JINENG.
     */
    private void setHotSkill(final Bean_Two hotSkillBean, LinearLayout mHotSkill, View liveView4, RecyclerView hotSkillRecy) {
        final List<Bean_Two.DataBean> bean = hotSkillBean.getData();
        if (bean.size() > 0) {
            liveView4.setVisibility(View.VISIBLE);
            mHotSkill.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            hotSkillRecy.setHasFixedSize(true);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            hotSkillRecy.setLayoutManager(manager);
            HotJobAdapter hotJobAdapter = new HotJobAdapter(mContext, hotSkillBean);
            hotSkillRecy.setAdapter(hotJobAdapter);
            hotJobAdapter.setOnItemClickListener(new NewCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("COURSETYPE", "JINENG");
                    map.put("COURSEID", bean.get(postion).getId());
                    startAc(SpecialCourseDetail_AC.class, map);
                }
            });
        } else {
            liveView4.setVisibility(View.GONE);
            mHotSkill.setVisibility(View.GONE);
        }
    }

    /**
     * The section stays visible if either columns or laws has entries. Columns fill a vertical
     * list that opens FamousColumn_AC with type MJZL. Laws fill the two fixed rows that onClick
     * opens by index 0 and 1.
     */
    private void setHotNews(final HotTeacheBean hotNewsBean, LinearLayout mHotNews, View liveView5, RecyclerView hotNewsRecy, TextView title1, TextView number1, TextView title2, TextView number2, RelativeLayout titleRel_1, RelativeLayout titleRel_2) {
        List<HotTeacheBean.DataBean.ColumnsBean> columnsBeen = hotNewsBean.getData().getColumns();
        List<HotTeacheBean.DataBean.LawsBean> lawsBeen = hotNewsBean.getData().getLaws();
        if (columnsBeen.size() > 0 || lawsBeen.size() > 0) {
            liveView5.setVisibility(View.VISIBLE);
            mHotNews.setVisibility(View.VISIBLE);
            if (columnsBeen.size() > 0) {
                titleRel_1.setVisibility(View.VISIBLE);
                hotNewsRecy.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                hotNewsRecy.setHasFixedSize(true);
                hotNewsRecy.setLayoutManager(manager);
                HotNewsAdapter hotNewsAdapter = new HotNewsAdapter(mContext, hotNewsBean);
                hotNewsRecy.setAdapter(hotNewsAdapter);
                hotNewsAdapter.setOnItemClickListener(new NewCourseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put("COURSEID", hotNewsBean.getData().getColumns().get(postion).getId());
                        map.put("Type", "MJZL");
                        startAc(FamousColumn_AC.class, map);

                    }
                });
            } else {
                hotNewsRecy.setVisibility(View.GONE);
                titleRel_1.setVisibility(View.GONE);
            }
            // Fills the two policy rows from the first two laws entries; with one entry the
            // second row is hidden.
            if (lawsBeen.size() > 0) {
                title2.setText(lawsBeen.get(0).getFileno());
                title1.setText(lawsBeen.get(0).getTitle());
                if (lawsBeen.size() > 1) {
                    number2.setText(lawsBeen.get(1).getFileno());
                    number1.setText(lawsBeen.get(1).getTitle());
                }
                // Hiding the second row when there is only one entry also keeps the zcfg_2 click
                // from reading a missing index 1.
                zcfg2.setVisibility(lawsBeen.size() > 1 ? View.VISIBLE : View.GONE);
                titleRel_2.setVisibility(View.VISIBLE);
                number2.setVisibility(View.VISIBLE);
                number1.setVisibility(View.VISIBLE);
                title1.setVisibility(View.VISIBLE);
                title2.setVisibility(View.VISIBLE);
            } else {
                titleRel_2.setVisibility(View.GONE);
                number1.setVisibility(View.GONE);
                number2.setVisibility(View.GONE);
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.GONE);
            }

        } else {
            liveView5.setVisibility(View.GONE);
            mHotNews.setVisibility(View.GONE);
        }
    }

    /**
     * Star teachers in a horizontal row. A click passes the teacher's nickname as COURSETYPE and
     * the id as COURSEID.
     */
    private void setStartTeach(final Bean_Two hotTeacheBean, LinearLayout mStarTeach, View liveView6, RecyclerView startTeachRecy) {
        final List<Bean_Two.DataBean> bean = hotTeacheBean.getData();
        if (bean.size() > 0) {
            mStarTeach.setVisibility(View.VISIBLE);
            liveView6.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            startTeachRecy.setHasFixedSize(true);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            startTeachRecy.setLayoutManager(manager);
            StartTeachAdapter startTeachAdapter = new StartTeachAdapter(mContext, hotTeacheBean);
            startTeachRecy.setAdapter(startTeachAdapter);
            startTeachAdapter.setOnItemClickListener(new NewCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("COURSETYPE", bean.get(postion).getNickname());
                    map.put("COURSEID", bean.get(postion).getId());
                    startAc(TeachDetail_AC.class, map);
                }
            });
        } else {
            mStarTeach.setVisibility(View.GONE);
            liveView6.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when code is 2, meaning both live responses are in. The banner is added once per
     * view (isAdd), while the layout manager and adapter are replaced on every call. Paging and
     * the list's own pull-to-refresh are off, so refreshing goes through the fragment's swipe
     * layout.
     */
    private void setLiveList(int code, final Bean_Two liveListBean) {
        if (2 == code) {
            if (isGoneAdvertising && !isAdd) {
                ImageView mimage = new ImageView(mContext);
                // The banner image is loaded into a view built in code. Its click opens the ad
                // page with a fixed course id, not a value from the response.
                Glide.with(this).load(advertisingURL).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mimage);
                mimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayMap<String, String> talsalioShuo = new ArrayMap<>();
                        talsalioShuo.put("COURSEID", GlobalConstants.XIUCAISHUO);
                        talsalioShuo.put("Type", "1");
                        startAc(Advertising_AC.class, talsalioShuo);
                    }
                });
                mLiveList.addHeaderView(mimage);
                isAdd = true;
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mLiveList.setLayoutManager(layoutManager);
            mLiveList.setLoadingMoreEnabled(false);
            mLiveList.setPullRefreshEnabled(false);
            LiveListAdapter listAdapter = new LiveListAdapter(mContext, liveListBean);
            listAdapter.setOnItemClickListener(new LiveListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    switch (view.getId()) {
                        case R.id.type:
                        case R.id.img:
                            ArrayMap<String, String> map = new ArrayMap<>();
                            // Reported positions are shifted by one slot, and by a second slot
                            // when the banner header is present. For example, without the banner
                            // position 1 is item 0; with it, position 2 is item 0.
                            if (isGoneAdvertising) {
                                map.put("COURSEID", liveListBean.getData().get(postion - 2).getId());
                            } else {
                                map.put("COURSEID", liveListBean.getData().get(postion - 1).getId());
                            }
                            startAc(LiveDetail_AC.class, map);
                            break;
                    }
                }
            });
            mLiveList.setAdapter(listAdapter);
        }
    }

    /**
     * Handles a first-page job response: it replaces the shared list and adapter and installs a
     * load-more listener. That listener keeps the total page count of this response.
     */
    private void setJobList(final Bean_three beanJob) {
        jobListBean = beanJob.getData().getList();
        final int pageCount = beanJob.getData().getTotalPage();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        jobRecy.setLayoutManager(layoutManager);
        // The first text is the footer's loading slogan and the second is shown once no pages
        // remain.
        jobRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
        jobRecy.setLoadingMoreProgressStyle(25);
        jobRecy.setPullRefreshEnabled(false);
        jobRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The counter increases before the check. With totalPage 3, load-more fetches
                // pages 2 and 3; on the next attempt mjobPage is 4, so the footer switches to "no
                // more".
                mjobPage++;
                if (mjobPage <= pageCount) {
                    getJobList("TurnThePage");
                } else {
                    jobRecy.setNoMore(true);
                }
            }
        });
        mJobListAdapter = new SkillAndJobListAdapter(mContext, jobListBean);
        jobRecy.setAdapter(mJobListAdapter);
        mJobListAdapter.setOnItemClickListener(new SkillAndJobListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("COURSETYPE", "GANGWEI");
                // Same header offset as the live list: grid position 1 is list item 0. The lookup
                // reads the first page's bean, whose list is the one paging appends to.
                map.put("COURSEID", beanJob.getData().getList().get(postion - 1).getId());
                startAc(SpecialCourseDetail_AC.class, map);
            }
        });

    }

    /**
     * Same as setJobList for the skill tab, using mSkillPage and the JINENG course type.
     */
    private void setSkillList(final Bean_three beanSkill) {
        skillListBean = beanSkill.getData().getList();
        final int pageCount = beanSkill.getData().getTotalPage();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        skillRecy.setLayoutManager(layoutManager);
        skillRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
        skillRecy.setLoadingMoreProgressStyle(25);
        skillRecy.setPullRefreshEnabled(false);
        skillRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                mSkillPage++;
                if (mSkillPage <= pageCount) {
                    getSkillList("TurnThePage");
                } else {
                    skillRecy.setNoMore(true);
                }
            }
        });
        mSkillListAdapter = new SkillAndJobListAdapter(mContext, skillListBean);
        skillRecy.setAdapter(mSkillListAdapter);
        mSkillListAdapter.setOnItemClickListener(new SkillAndJobListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("COURSETYPE", "JINENG");
                // As in the job list, position 1 is list item 0, read from the first page's list
                // that paging appends to.
                map.put("COURSEID", beanSkill.getData().getList().get(postion - 1).getId());
                startAc(SpecialCourseDetail_AC.class, map);
            }
        });
    }

    //headViewpager指示器布署
    private void setIndicator() {
        if (slideBean != null && slideBean.getData().size() > 1) {
            mIndicator.removeAllViews();
            for (int i = 0; i < slideBean.getData().size(); i++) {
                ImageView point = new ImageView(mContext);
                point.setImageResource(R.drawable.point_white_gray);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DPvsPX.dip2px(10), DPvsPX.dip2px(5));
                if (i > 0) {
                    params.leftMargin = 20;
                    point.setEnabled(false);
                }
                point.setLayoutParams(params);
                mIndicator.addView(point);
            }
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }

    }

    //nestedScrollView滚动监听
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        MainActivity main = (MainActivity) getActivity();
        if (scrollY == 0) {
            main.setHomePageImg(1);
        } else if (scrollY < v.getHeight()) {
            main.setHomePageImg(0);
        }
    }


    /**
     * All navigation goes through MainActivity.myStartAC, which receives the extras map. The map
     * is null for search and the information list.
     */
    private void startAc(Class<?> clz, ArrayMap<String, String> map) {
        MainActivity main = (MainActivity) getActivity();
        main.myStartAC(clz, map);
    }

    /**
     * Scrolls the recommended page back to its top.
     */
    public void rollBack() {
        mRecommendNSV.fullScroll(NestedScrollView.FOCUS_UP);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Switches to the live tab and requests the live data only if liveListBean is still
            // null.
            case R.id.live_go:
                mPAGE = 1;
                mViewPager.setCurrentItem(1);
                mLiveBtn.setChecked(true);
                getLiveList();
                break;
            case R.id.newCourse_go:
                // Posts an int pair for an int[] subscriber; this fragment has no such subscriber,
                // so it leaves this tab.
                EventBus.getDefault().post(new int[]{0, 1});
                break;
            case R.id.hotSkill_go:
                mPAGE = 3;
                mViewPager.setCurrentItem(3);
                mSkillBtn.setChecked(true);
                break;
            case R.id.hotNews_go:
            case R.id.right_information:
                startAc(Information_AC.class, null);
                break;
            case R.id.search_big:
            case R.id.search_small:
                startAc(Seek_AC.class, null);
                break;
            case R.id.hotjob_go:
                mPAGE = 2;
                mViewPager.setCurrentItem(2);
                mJobBtn.setChecked(true);
                break;
            // Asks for microphone and phone permissions first. The web view opens only after both
            // are granted; a denial does nothing.
            case R.id.lift_qaa:
                Acp.getInstance(mContext).request(
                        new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE)
                                .setDeniedMessage("需要麦克风、相机使用权限")
                                .setDeniedCloseBtn("拒绝")
                                .setDeniedSettingBtn("允许")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                ArrayMap<String, String> map3 = new ArrayMap<>();
                                map3.put("Type", "1");
                                startAc(TalsaLioWebView.class, map3);
                            }
                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
                break;
            // Both the sign-up badge and the card open live detail for the liveID stored by
            // setLive.
            case R.id.livecard_type:
            case R.id.live_all:
                ArrayMap<String, String> maplive = new ArrayMap<>();
                maplive.put("COURSEID", liveID);
                startAc(LiveDetail_AC.class, maplive);
                break;
            // Reads the ids of the first and second laws entries. setHotNews shows zcfg_2 only
            // when there is a second entry.
            case R.id.zcfg_1:
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("COURSEID", hotNewsBean.getData().getLaws().get(0).getId());
                map.put("Type", "ZCFG");
                startAc(FamousColumn_AC.class, map);
                break;
            case R.id.zcfg_2:
                ArrayMap<String, String> map2 = new ArrayMap<>();
                map2.put("COURSEID", hotNewsBean.getData().getLaws().get(1).getId());
                map2.put("Type", "ZCFG");
                startAc(FamousColumn_AC.class, map2);
                break;
        }
    }

    /**
     * Reloads only the current tab. The recommend tab nulls all seven caches and the counter so
     * getRecommended re-sends all seven requests and tuiJian can reach 7 again. The live tab does
     * the same for its two requests.
     */
    @Override
    public void onRefresh() {
        switch (mPAGE) {
            case 0:
                newCourseBean = null;
                hotTeacheBean = null;
                hotSkillBean = null;
                hotNewsBean = null;
                hotJobBean = null;
                slideBean = null;
                liveBean = null;
                tuiJian = 0;
                getRecommended();
                break;
            case 1:
                zhiBo = 0;
                liveListBean = null;
                getLiveList();
                break;
            // Resets to page 1 and empties the shared list at once. The response arrives untagged
            // and goes through setJobList, which installs a fresh adapter and paging listener.
            case 2:
                mjobPage = 1;
                jobListBean.clear();
                getJobList(null);
                mJobListAdapter.notifyDataSetChanged();
                jobRecy.refreshComplete();
                break;
            // Same reset for the skill tab: page 1, cleared list, and a fresh untagged first-page
            // request.
            case 3:
                mSkillPage = 1;
                skillListBean.clear();
                getSkillList(null);
                mSkillListAdapter.notifyDataSetChanged();
                skillRecy.refreshComplete();
                break;
        }
    }

    //适配Toolbar 颜色并控制下拉刷新

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        float offset = ((Math.abs(i) * 0.1f) / totalScrollRange);
        int alpha = (int) (255 * offset);
        mToolBar.setBackgroundColor(Color.argb(alpha * 10, 255, 255, 255));
        // Pull-to-refresh works only when the bar is fully expanded, so a downward drag while
        // collapsed expands the bar without starting a refresh. The two search icons swap at the
        // same point.
        if (i >= 0) {
            mSwipe.setEnabled(true);
            mSmallSearch.setVisibility(View.VISIBLE);
            mBigSearch.setVisibility(View.GONE);
        } else if (i < totalScrollRange) {
            mSwipe.setEnabled(false);
            mBigSearch.setVisibility(View.VISIBLE);
            mSmallSearch.setVisibility(View.GONE);

        }
    }

    //消息集
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(String[] arr) {
        String type = arr[0];//消息类型
        String code = arr[1];//跳转代码
        switch (type) {
            case "slippage":
                switch (code) {
                    case "zhibo":
                        mPAGE = 1;
                        mViewPager.setCurrentItem(1);
                        mLiveBtn.setChecked(true);
                        break;
                }
                break;
        }
    }

}
