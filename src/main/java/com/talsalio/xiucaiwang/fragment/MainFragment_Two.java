/*
 * Drives a course-browsing screen: a right-hand drawer lists course categories, a filter row opens
 * one popup radio list for either price or difficulty, and an XRecyclerView shows pages of
 * courses. Requests go out through GetData, and answers come back on the main thread through the
 * EventBus subscriber CallBack. CallBack routes on the request code to successStructure for the
 * drawer contents, or to successList or nextPage for the course list. The current query lives in
 * mCourseID, mTYPE, mFEE, mSORT and mPAGE; each filter or sort change resets mPAGE to 1 and calls
 * getData2, which builds the query from those fields. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy.
 */
package com.talsalio.xiucaiwang.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.NewCourse_AC;
import com.talsalio.xiucaiwang.activity.Seek_AC;
import com.talsalio.xiucaiwang.adapter.FeiLeiAdapter;
import com.talsalio.xiucaiwang.adapter.FenLeiListAdapter;
import com.talsalio.xiucaiwang.adapter.NewCourseAdapter;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.talsalio.xiucaiwang.domain.CourseStructure;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.GetData;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment_Two extends Fragment implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener,View.OnClickListener{
    /**
     * Set in onAttach and used to inflate views and resolve resources, so attachment must come
     * before onCreateView.
     */
    private Activity mContext;
    /**
     * mCourseListGR is the single popup list reused for both price and difficulty; mTypeRG holds
     * one button per top-level category in the drawer.
     */
    private RadioGroup mCourseListGR,mTypeRG;
    private VerticalViewPager mTypeVP;
    /**
     * mNewsImg, mHotImg, mNews and mHot come from the list header and stay null until the first
     * successList has run.
     */
    private ImageView mNewsImg,mHotImg,mSearch;
    private TextView mCourseTxt,mMoneyTxt,mLevelTxt,mNews,mHot;
    private View mBackG;
    private RelativeLayout mCourse,mMoney,mLevel;
    private XRecyclerView mCourseRecy;
    /**
     * Latest category response; the drawer item listeners read it by category index.
     */
    private CourseStructure mFeiLeiBean;
    private Bean_Two mListBean;
    /**
     * Same list object as mListBean.getData(), so pages appended by nextPage show up in the
     * adapter that successList built.
     */
    private List<Bean_Two.DataBean> courseList;
    /**
     * Total pages, taken from the first course of a fresh first page; an empty first page leaves
     * the previous value.
     */
    private int pageCount;
    /**
     * An entry's index is both its RadioButton id and the value sent to the server as "type" or
     * "fee".
     */
    private String[] mlevelList =new String[]{"全部难易","思维建立","技能精进","优秀实践"};
    private String[] mMoneyList =new String[]{"全部价格","会员专享","免费课程"};
    private String mSORT ="new";
    private DrawerLayout mDra;
    /**
     * True while the popup shows the difficulty list, false for price; onCheckedChanged uses it to
     * decide which field the checked id writes.
     */
    private boolean moneyORlevel =false;
    private boolean isAdd = true;
    /**
     * Holds the category index and child position of the last drawer pick, with -1 before any
     * pick.
     */
    private int[] selectCode = new int[]{-1,-1};
    /**
     * Starting values 0 for category, type and fee, with page 1, match index 0 of each popup list,
     * so index 0 is the button pre-checked the first time a popup opens.
     */
    private int mCourseID=0;
    private int mPAGE =1;
    private int mTYPE =0;
    private int mFEE =0;
    /**
     * Holds one adapter per category page, in the same order as the mTypeRG buttons and the pager
     * pages, so one category index selects all three.
     */
    ArrayList<FeiLeiAdapter> adapterList =new ArrayList<>();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext =context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // EventBus refuses a second registration of the same subscriber, and onCreateView can run
        // again on this instance before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // A newly inflated view has a recycler without the sort header, so the header must be
        // added again on the next successList.
        isAdd = true;
        // initData must run first, since initListener, openDrawer and the response handlers use
        // the fields it assigns.
        View view =initData();
        initListener();
        mDra.openDrawer(Gravity.RIGHT);
        // The two requests are independent, and their results may reach CallBack in either order.
        getData();
        // A null identification marks a fresh first page, which replaces the whole list.
        getData2(null);
        return view;
    }
    private void initListener() {
        mCourseListGR.setOnCheckedChangeListener(this);
        mTypeRG.setOnCheckedChangeListener(this);
        mTypeVP.setOnPageChangeListener(this);
        mSearch.setOnClickListener(this);
        mCourse.setOnClickListener(this);
        mMoney.setOnClickListener(this);
        mLevel.setOnClickListener(this);
        mBackG.setOnClickListener(this);
    }
    private View initData() {
        // Swipe refresh is turned off, so the list only grows through the recycler's load-more
        // footer.
        View twoFragment =View.inflate(mContext, R.layout.main_fragment_two,null);
        SwipeRefreshLayout mSeipe = (SwipeRefreshLayout) twoFragment.findViewById(R.id.fragTwo_swipe);
        mCourseListGR =(RadioGroup)twoFragment.findViewById(R.id.courselistRg);
        mDra =(DrawerLayout)twoFragment.findViewById(R.id.mainFr_course_drawer);
        mTypeVP =(VerticalViewPager)twoFragment.findViewById(R.id.dra_right_list);
        mTypeRG =(RadioGroup)twoFragment.findViewById(R.id.dra_lift_list);
        mCourseTxt =(TextView)twoFragment.findViewById(R.id.coursetext);
        mMoneyTxt =(TextView)twoFragment.findViewById(R.id.moneytext);
        mLevelTxt =(TextView)twoFragment.findViewById(R.id.leveltext);
        mBackG =twoFragment.findViewById(R.id.background);
        mCourseRecy =(XRecyclerView)twoFragment.findViewById(R.id.recy);
        mCourse =(RelativeLayout)twoFragment.findViewById(R.id.course);
        mSearch =(ImageView)twoFragment.findViewById(R.id.search);
        mMoney =(RelativeLayout)twoFragment.findViewById(R.id.money);
        mLevel =(RelativeLayout)twoFragment.findViewById(R.id.level);
        mSeipe.setEnabled(false);
        return twoFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search:
                startAc(Seek_AC.class,null);
                break;
            case R.id.course:
                mDra.openDrawer(Gravity.RIGHT);
                break;
            case R.id.level:
                // Passing the current mTYPE shows the active choice as checked; the flag is set
                // afterwards because the listener is detached during the rebuild.
                mRBInflatr(mlevelList,mTYPE);
                moneyORlevel =true;
                break;
            case R.id.background:
                // Tapping the dimmed background closes the popup and leaves every filter as it
                // was.
                mCourseListGR.setVisibility(View.GONE);
                mBackG.setVisibility(View.GONE);
                break;
            case R.id.money:
                mRBInflatr(mMoneyList,mFEE);
                moneyORlevel =false;
                break;
            // The news and hot views belong to the header added in successList, so these cases can
            // only fire once a list has loaded; a new sort starts again from page 1.
            case R.id.news:
                mNews.setTextColor(mContext.getResources().getColor(R.color.colorGray_33));
                mHot.setTextColor(mContext.getResources().getColor(R.color.coloGreen_c1));
                mHotImg.setBackgroundResource(R.mipmap.gn_icon_hot_nm);
                mNewsImg.setBackgroundResource(R.mipmap.icon_zuixin);
                mSORT ="new";
                mPAGE=1;
                getData2(null);
                break;
            case R.id.hot:
                mNews.setTextColor(mContext.getResources().getColor(R.color.coloGreen_c1));
                mHot.setTextColor(mContext.getResources().getColor(R.color.colorGray_33));
                mNewsImg.setBackgroundResource(R.mipmap.gn_icon_new_hl);
                mHotImg.setBackgroundResource(R.mipmap.gn_icon_hot_hl);
                mSORT ="hot";
                mPAGE =1;
                getData2(null);
                break;
        }
    }
    /**
     * Each button's id equals its index, so onCheckedChanged receives the list index directly;
     * choosing the third price entry gives id 2, which becomes mFEE.
     */
    private void mRBInflatr(String[]list,int code) {
        // clearCheck and adding the pre-checked button both fire onCheckedChanged, which would reload
        // the list and set the filter of the previous popup, so the listener is off while rebuilding.
        mCourseListGR.setOnCheckedChangeListener(null);
        mCourseListGR.removeAllViews();
        mCourseListGR.clearCheck();
        for (int i=0;i<list.length;i++){
            RadioButton rdbtn =(RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_coursemoney,null);
            RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPvsPX.dip2px(mContext,44.0F));
            params_rb.setMargins(0, 0, 0, 0);
            rdbtn.setLayoutParams(params_rb);
            rdbtn.setText(list[i]);
            rdbtn.setId(i);
            if (i==code){
                rdbtn.setChecked(true);
            }
            mCourseListGR.addView(rdbtn);
        }
        mCourseListGR.setOnCheckedChangeListener(this);
        mCourseListGR.setVisibility(View.VISIBLE);
        mBackG.setVisibility(View.VISIBLE);
    }
    /**
     * Appends a further page to the list the current adapter already holds, refreshes it, and ends
     * the footer's loading state.
     */
    private void nextPage(Bean_Two valve){
        courseList.addAll(valve.getData());
        mCourseRecy.getAdapter().notifyDataSetChanged();
        mCourseRecy.loadMoreComplete();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] array){
        String code =(String) array[0];
        Object valve =array[1];
        String identification=(String) array[2];
        if (GlobalConstants.FENLEI_GETNEWCATE.equals(code)){
            mFeiLeiBean=(CourseStructure)valve;
            successStructure();
        }else if (GlobalConstants.FENLEI_GETCOURSE.equals(code)){
            // "TurnThePage" is the identification passed by onLoadMore; any other value, including
            // null, replaces the whole list.
            if ("TurnThePage".equals(identification)){
                nextPage((Bean_Two) valve );
            }else {
                mListBean=(Bean_Two) valve;
                successList();
            }
        }
    }
    /**
     * Runs for every fresh first page and rebuilds the layout manager, loading listener and
     * adapter around the new list.
     */
    private void successList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        View view = LinearLayout.inflate(mContext, R.layout.item_head, null);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseList= mListBean.getData();
        if (courseList.size()>0)
            pageCount= mListBean.getData().get(0).getPage_count();
        if (isAdd){
            mNewsImg =(ImageView)view.findViewById(R.id.zuixinimg);
            mHotImg =(ImageView)view.findViewById(R.id.zuireimg);
            mNews=(TextView)view.findViewById(R.id.news);
            mHot=(TextView)view.findViewById(R.id.hot);
            // Guarded by isAdd so the sort header is added only once per view, although successList runs
            // again on every new sort or filter.
            mCourseRecy.addHeaderView(view);
            mNews.setOnClickListener(this);
            mHot.setOnClickListener(this);
            isAdd=false;
        }
        mCourseRecy.setFootViewText("秀财，成就财务职业梦!","没有更多了");
        // A fresh first page may page again after an earlier list reached its end.
        mCourseRecy.setNoMore(false);
        mCourseRecy.setLayoutManager(layoutManager);
        mCourseRecy.setLoadingMoreProgressStyle(25);
        mCourseRecy.setPullRefreshEnabled(false);
        mCourseRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                mPAGE++;
                if (mPAGE<= pageCount){
                    getData2("TurnThePage");
                }else
                    mCourseRecy.setNoMore(true);
            }
        });
        FenLeiListAdapter adapter =new FenLeiListAdapter(mContext,R.layout.item_fenleicourse,courseList);
        mCourseRecy.setAdapter(adapter);
        adapter.setOnItemClickListener(new FenLeiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String,String>map =new ArrayMap<>();
                map.put("COURSETYPE","LUBO");
                map.put("COURSEID", courseList.get(postion).getId());
                startAc(NewCourse_AC.class,map);
            }
        });
    }
    /**
     * For each top-level category, adds a drawer button and a pager page that holds the category
     * icon and a two-column grid of its children; the button id, page id and adapter index all
     * equal the loop index i.
     */
    private void successStructure() {
        ArrayList<View> views =new ArrayList<>();
        adapterList.clear();
        for (int i=0;i<mFeiLeiBean.getData().size();i++){
            RadioButton rdbtn =(RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton,null);
            RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params_rb.setMargins(0, 0, 0, 0);
            rdbtn.setLayoutParams(params_rb);
            rdbtn.setId(i);
            rdbtn.setText(mFeiLeiBean.getData().get(i).getName());
            mTypeRG.addView(rdbtn);
            View mGLKJ =LayoutInflater.from(mContext).inflate(R.layout.viewpager_course,null);
            // DiskCacheStrategy.SOURCE keeps the downloaded source image in Glide's disk cache.
            Glide.with(this).load(mFeiLeiBean.getData().get(i).getIcon_url()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView)mGLKJ.findViewById(R.id.item_img));
            RecyclerView recy =(RecyclerView)mGLKJ.findViewById(R.id.item_recy);
            FeiLeiAdapter newCourseAdapter = new FeiLeiAdapter(mContext,mFeiLeiBean.getData().get(i).getChild());
            adapterList.add(newCourseAdapter);
            recy.setAdapter(newCourseAdapter);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            recy.setHasFixedSize(true);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            recy.setLayoutManager(manager);
            mGLKJ.setId(i);
            recy.setId(i);
            views.add(mGLKJ);
            newCourseAdapter.setOnItemClickListener(new NewCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Clears the highlight in the previously picked category's adapter before the
                    // new pick is marked.
                    if (selectCode[0]!=-1){
                        adapterList.get(selectCode[0]).notifyDataSetChanged();
                        adapterList.get(selectCode[0]).setCode(null);
                    }
                    // The drawer tab is checked only when nothing has been picked yet.
                    if (selectCode[0]==-1){
                        RadioButton mbutt =(RadioButton) mTypeRG.getChildAt(mGLKJ.getId());
                        if (!mbutt.isChecked()){
                            mbutt.setChecked(true);
                        }
                    }
                    // Position 0 shows the parent category's name, while later positions show the
                    // child's own name; either way mCourseID comes from the child at that
                    // position.
                    if (postion == 0){
                        mCourseTxt.setText((mFeiLeiBean.getData().get(mGLKJ.getId())).getName());
                    }else  mCourseTxt.setText((mFeiLeiBean.getData().get(mGLKJ.getId())).getChild().get(postion).getName());
                    adapterList.get(mGLKJ.getId()).setCode(""+postion);
                    adapterList.get(mGLKJ.getId()).notifyDataSetChanged();
                    selectCode[0]=mGLKJ.getId();
                    selectCode[1]=postion;
                    // Integer.parseInt throws NumberFormatException if the child id is not a
                    // decimal number.
                    mCourseID=Integer.parseInt((mFeiLeiBean.getData().get(mGLKJ.getId())).getChild().get(postion).getId());
                    mPAGE=1;
                    getData2(null);
                    // The list restarts from page 1 under the new category, and the drawer closes
                    // once the request is sent.
                    mDra.closeDrawer(Gravity.RIGHT);
                }
            });
        }
        mTypeVP.setAdapter(new ViewPagerAdapter(views));
    }
    public void getData() {
        // The category tree arrives in CallBack under the FENLEI_GETNEWCATE code.
        new GetData().getNetWorkData(CourseStructure.class, GlobalConstants.FENLEI_GETNEWCATE, null, null);
    }
    /**
     * Builds the query from the current filter fields with a page size of 10; CallBack reads
     * array[2] as the identification to tell a page turn from a reload.
     */
    public void getData2(String identification) {
        ArrayMap<String,String>map =new ArrayMap<>();
        map.put("cate_id",""+mCourseID);
        map.put("page_index",""+mPAGE);
        map.put("type",""+mTYPE);
        map.put("page_size","10");
        map.put("fee",""+mFEE);
        map.put("sort",mSORT);
        new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.FENLEI_GETCOURSE, map, identification);
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (radioGroup.getId()){
            case R.id.dra_lift_list:
                // This fires onPageSelected, which checks the same button again; checking a button
                // that is already checked does not call this listener again.
                mTypeVP.setCurrentItem(i);
                break;
            case R.id.courselistRg:
                if (moneyORlevel){
                    if (i!=-1&&mTYPE!=i){
                        mTYPE=i;
                        mLevelTxt.setText(mlevelList[i]);
                    }
                }else {
                    if (i!=-1&&mFEE !=i){
                        mFEE =i;
                        // Only the first two characters are shown, so "全部价格" becomes "全部".
                        mMoneyTxt.setText(mMoneyList[i].substring(0,2));
                    }
                }
                mPAGE=1;
                getData2(null);
                mBackG.setVisibility(View.GONE);
                mCourseListGR.setVisibility(View.GONE);
                break;
        }
    }
    private void startAc(Class<?> clz,ArrayMap<String,String> map){
        // The host must be a MainActivity, or this cast throws ClassCastException.
        MainActivity  main =(MainActivity) getActivity();
        main.myStartAC(clz,map);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the drawer tab in step with a swiped page, since page index and button index are
        // equal.
        RadioButton rb =(RadioButton) mTypeRG.getChildAt(position);
        rb.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
