/*
 * Shows the user's saved items in five tabs: courses, post skills, professional skills, famous
 * columns and policies. Each tab is a RecyclerView page in a ViewPager, kept in step with a
 * RadioGroup. onCreate registers with EventBus and fires five first-page requests through GetData;
 * CallBack receives the results on the main thread and routes them by endpoint constant and
 * request tag. A first-page result goes to a success_ method, which builds that tab's list,
 * adapter, load-more footer and click handling. A result flagged "TurnThePage" goes to the
 * matching nextPage_ method, which appends to the list that success_ created.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.Teach_zhibo_AD;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.InformationBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.GetData;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：我的收藏
 */

public class MyCollect_AC extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Listed in page order: page 0 is mKC through page 4 is mZC, and onCheckedChanged and
     * onPageSelected both rely on that order.
     */
    private RadioButton mKC, mGW, mZY, mMJ, mZC;  //课程、岗位、专业、名家、政策
    private ViewPager mVP;
    //课程
    private RecyclerView kc_rec;
    /**
     * The course tab is the only one whose inner adapter is kept in a field; the other tabs hold
     * theirs as locals inside their success_ method.
     */
    private Teach_zhibo_AD adapter_kc;
    /**
     * Wrapper around adapter_kc that adds the footer row; it is the adapter actually set on
     * kc_rec, so refreshes are sent to it.
     */
    private LoadMoreWrapper load_kc;
    /**
     * Next page to request for the course tab. It starts at 1, and only the load-more listener
     * raises it, incrementing before the bound check.
     */
    private int mPage_index_kc = 1;
    /**
     * The same list object is handed to the adapter in success_kc, so nextPage_kc can append to it
     * and the adapter sees the new rows after a notify.
     */
    private List<InformationBean.DataBean.DataListBean> mList_kc;
    //岗位
    private RecyclerView gw_rec;
    private int mPage_index_gw = 1;
    /**
     * Load-more wrapper for the post-skills (gw) tab, despite its suffix.
     */
    private LoadMoreWrapper load_tx;
    private List<InformationBean.DataBean.DataListBean> mList_gw;
    //专业
    private RecyclerView zy_rec;
    private int mPage_index_zy = 1;
    private LoadMoreWrapper load_zy;
    private List<InformationBean.DataBean.DataListBean> mList_zy;
    //名家
    private RecyclerView mj_rec;
    private int mPage_index_mj = 1;
    private LoadMoreWrapper load_mj;
    private List<InformationBean.DataBean.DataListBean> mList_mj;
    //政策
    private RecyclerView zc_rec;
    private int mPage_index_zc = 1;
    private LoadMoreWrapper load_zc;
    private List<InformationBean.DataBean.DataListBean> mList_zc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_collect);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A null code marks a first-page request, and CallBack sends its result to the success_
        // method. All five requests go out before initView creates the RecyclerViews, so the
        // success_ methods only work if the result arrives after initView has run.
        getData_kc(null);
        getData_gw(null);
        getData_jn(null);
        getData_mj(null);
        getData_zc(null);
        initView();
    }

    /**
     * 课程
     */
    public void getData_kc(String code) {
        // Query parameters for one page of saved courses, with ten rows per page.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("collection_type", "course");
        map.put("page_index", mPage_index_kc + "");
        map.put("page_size", "10");
        // CallBack expects the endpoint constant, the code and the tag passed here to come back as
        // elements 0, 2 and 3 of the result array.
        new GetData().getNetWorkData(InformationBean.class, GlobalConstants.COLLECTION_KC, map, code, "KE_CHENG");
    }

    /**
     * 岗位技能
     */
    public void getData_gw(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The post-skills and professional-skills requests differ only in class_type, 2 here and 1
        // in getData_jn; both use the COLLECTION_KC endpoint.
        map.put("collection_type", "class");
        map.put("class_type", "2");
        map.put("page_index", mPage_index_gw + "");
        map.put("page_size", "10");
        // The tag must match a case label in CallBack's COLLECTION_KC branch, or the result is
        // ignored.
        new GetData().getNetWorkData(InformationBean.class, GlobalConstants.COLLECTION_KC, map, code, "GANG_WEI_TE_XUN");
    }

    /**
     * 专业技能
     */
    public void getData_jn(String code) {
        // Named jn but it serves the professional-skills (zy) tab and advances mPage_index_zy.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("collection_type", "class");
        map.put("class_type", "1");
        map.put("page_index", mPage_index_zy + "");
        map.put("page_size", "10");
        new GetData().getNetWorkData(InformationBean.class, GlobalConstants.COLLECTION_KC, map, code, "ZHUAN_YE_JI_NENG");
    }

    /**
     * 名家专栏
     */
    public void getData_mj(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("collection_type", "columns");
        map.put("page_index", mPage_index_mj + "");
        map.put("page_size", "10");
        // Columns and policies use the COLLECTION_ZL endpoint, so their results are handled in
        // CallBack's second branch.
        new GetData().getNetWorkData(InformationBean.class, GlobalConstants.COLLECTION_ZL, map, code, "MING_JIA_ZHUAN_LAN");
    }

    /**
     * 政策法规
     */
    public void getData_zc(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("collection_type", "laws");
        map.put("page_index", mPage_index_zc + "");
        map.put("page_size", "10");
        new GetData().getNetWorkData(InformationBean.class, GlobalConstants.COLLECTION_ZL, map, code, "ZHENG_CE_FA_GUI");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] result) {
        String classCode = (String) result[0];
        InformationBean valve = (InformationBean) result[1]; //数据
        String loadMore = (String) result[2]; //获取上拉加载更多的数据
        String tag = (String) result[3]; //用以区分不同的请求

        // Two-level dispatch: the endpoint picks the branch, then the tag picks the tab. An
        // endpoint/tag pair not listed here falls through with no effect.
        if (GlobalConstants.COLLECTION_KC.equals(classCode)) {
            switch (tag) {
                case "KE_CHENG":  //课程
                    // For example, a course result with loadMore "TurnThePage" is appended by
                    // nextPage_kc, while one with a null loadMore rebuilds the tab through
                    // success_kc.
                    if ("TurnThePage".equals(loadMore)) nextPage_kc(valve);  //上拉加载刷新
                    else success_kc(valve);   //正常刷新
                    break;
                case "GANG_WEI_TE_XUN":  //岗位特训
                    if ("TurnThePage".equals(loadMore)) nextPage_gw(valve);  //上拉加载刷新
                    else success_gw(valve);   //正常刷新
                    break;
                case "ZHUAN_YE_JI_NENG":  //专业技能
                    if ("TurnThePage".equals(loadMore)) nextPage_zy(valve);  //上拉加载刷新
                    else success_zy(valve);   //正常刷新
                    break;
            }
        } else if (GlobalConstants.COLLECTION_ZL.equals(classCode)) {  //专栏
            switch (tag) {
                case "MING_JIA_ZHUAN_LAN":  //名家专栏
                    if ("TurnThePage".equals(loadMore)) nextPage_mj(valve);  //上拉加载刷新
                    else success_mj(valve);   //正常刷新
                    break;
                case "ZHENG_CE_FA_GUI":  //政策法规
                    if ("TurnThePage".equals(loadMore)) nextPage_zc(valve);  //上拉加载刷新
                    else success_zc(valve);   //正常刷新
                    break;
            }
        }
    }

    //政策法规
    private void success_zc(final InformationBean valve) {
        // The returned list becomes the tab's backing list, and nextPage_zc appends to it later.
        mList_zc = valve.getData().getDataList();
        // Row count arrives as a String and is parsed; the page count is already an int.
        final int rowCount = Integer.parseInt(valve.getData().getRowCount());
        final int pageCount = valve.getData().getPageCount();
        // Built as horizontal, but setOrientation below switches it to vertical, which is what the
        // list uses.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        zc_rec.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        zc_rec.setLayoutManager(manager);
        // The last argument is a mode string the adapter receives; each tab passes its own, except
        // that the two skills tabs share one.
        final Teach_zhibo_AD adapter_zy = new Teach_zhibo_AD(this, R.layout.item_policies_regulation, mList_zc, "shoucang_zhengce");
        load_zc = new LoadMoreWrapper<>(adapter_zy);
        // Footer view for the wrapper; its no_next text shows either the empty message or the
        // end-of-list state.
        View loading = LayoutInflater.from(this).inflate(R.layout.item_footslayout, null);
        final TextView mNoNext_zc = (TextView) loading.findViewById(R.id.no_next);
        // With no saved policies, the footer shows the empty message as soon as the list is bound.
        if (rowCount <= 0)
            mNoNext_zc.setText("您还没有收藏政策法规");
        load_zc.setLoadMoreView(loading);    //加载更多
        load_zc.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Trace with pageCount 3: successive load-more requests move the index to 2 and 3,
                // and each fetches a page. The next request makes it 4, which exceeds 3, so the
                // footer is hidden. With rowCount 0 and pageCount 0, the first request makes it 2
                // and the empty message is set again.
                mPage_index_zc++;
                if (mPage_index_zc <= pageCount)
                    getData_zc("TurnThePage");
                else if (rowCount <= 0)
                    mNoNext_zc.setText("您还没有收藏政策法规");
                else
                    mNoNext_zc.setVisibility(View.GONE);
            }
        });
        // The wrapper is installed rather than the inner adapter, so the footer row and load-more
        // callback take effect.
        zc_rec.setAdapter(load_zc);
        // The click listener is attached to the inner adapter, and postion indexes mList_zc, which
        // includes rows appended by nextPage_zc.
        adapter_zy.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<> ();
                // The columns and policies tabs open the same screen and are told apart only by
                // Type, MJZL or ZCFG.
                map.put("Type", "ZCFG");
                map.put("COURSEID", mList_zc.get(postion).getId());
                startActivity(FamousColumn_AC.class, map);
            }
        });
    }

    //政策法规上拉加载
    private void nextPage_zc(InformationBean valve) {
        // Needs success_zc to have run first so that mList_zc and load_zc exist. Notifying the
        // wrapper rebinds both the items and the footer.
        mList_zc.addAll(valve.getData().getDataList());
        load_zc.notifyDataSetChanged();
    }

    //名家专栏
    private void success_mj(final InformationBean valve) {
        mList_mj = valve.getData().getDataList();
        final int rowCount = Integer.parseInt(valve.getData().getRowCount());
        final int pageCount = valve.getData().getPageCount();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mj_rec.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mj_rec.setLayoutManager(manager);
        // Same setup as the policies tab, with the column item layout and its own mode string.
        final Teach_zhibo_AD adapter_zy = new Teach_zhibo_AD(this, R.layout.item_famous_column, mList_mj, "shoucang_mingjia");
        load_mj = new LoadMoreWrapper<>(adapter_zy);
        View loading = LayoutInflater.from(this).inflate(R.layout.item_footslayout, null);
        final TextView mNoNext_mj = (TextView) loading.findViewById(R.id.no_next);
        if (rowCount <= 0)
            mNoNext_mj.setText("您还没有收藏名家专栏");
        load_mj.setLoadMoreView(loading);    //加载更多
        load_mj.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same paging rule as the policies tab, driven by mPage_index_mj and the pageCount
                // captured when this tab was built.
                mPage_index_mj++;
                if (mPage_index_mj <= pageCount)
                    getData_mj("TurnThePage");
                else if (rowCount <= 0)
                    mNoNext_mj.setText("您还没有收藏名家专栏");
                else
                    mNoNext_mj.setVisibility(View.GONE);
            }
        });
        mj_rec.setAdapter(load_mj);
        adapter_zy.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<> ();
                map.put("Type", "MJZL");
                map.put("COURSEID", mList_mj.get(postion).getId());
                // Opens the shared column/policy detail screen, with Type MJZL selecting the
                // column view.
                startActivity(FamousColumn_AC.class, map);
            }
        });
    }

    //名家专栏上拉加载
    private void nextPage_mj(InformationBean valve) {
        // Appends to the list the adapter already holds, then refreshes through the wrapper.
        mList_mj.addAll(valve.getData().getDataList());
        load_mj.notifyDataSetChanged();
    }

    //专业技能
    private void success_zy(InformationBean valve) {
        // Professional-skills tab, laid out as a two-column grid instead of a vertical list.
        mList_zy = valve.getData().getDataList();
        final int rowCount = Integer.parseInt(valve.getData().getRowCount());
        final int pageCount = valve.getData().getPageCount();
        // Uses the same item layout and mode string as the post-skills tab, so both grids bind
        // their cells the same way.
        final Teach_zhibo_AD adapter_zy = new Teach_zhibo_AD(this, R.layout.item_hotlist, mList_zy, "shoucang_gangwei");
        GridLayoutManager manager_tx = new GridLayoutManager(this, 2);
        zy_rec.setHasFixedSize(true);
        manager_tx.setOrientation(GridLayoutManager.VERTICAL);
        zy_rec.setLayoutManager(manager_tx);
        zy_rec.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for this grid, while the list tabs keep the RecyclerView
        // default.
        zy_rec.setNestedScrollingEnabled(false);
        //绑定footview的方法
        load_zy = new LoadMoreWrapper<>(adapter_zy);
        View loading_zy = LayoutInflater.from(this).inflate(R.layout.item_footslayout, null);
        final TextView mNoNext_zy = (TextView) loading_zy.findViewById(R.id.no_next);
        if (rowCount <= 0)
            mNoNext_zy.setText("您还没有收藏专业技能");
        load_zy.setLoadMoreView(loading_zy);    //加载更多
        load_zy.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging follows the same rule as the other tabs; the next page is requested
                // through getData_jn.
                mPage_index_zy++;
                if (mPage_index_zy <= pageCount)
                    getData_jn("TurnThePage");
                else if (rowCount <= 0)
                    mNoNext_zy.setText("您还没有收藏专业技能");
                else
                    mNoNext_zy.setVisibility(View.GONE);
            }
        });
        zy_rec.setAdapter(load_zy);
        adapter_zy.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<> ();
                // COURSETYPE tells SpecialCourseDetail_AC which kind of course to load: JINENG
                // here, GANGWEI for the post-skills tab.
                map.put("COURSETYPE", "JINENG");//课程类型
                map.put("COURSEID", mList_zy.get(postion).getId());
                startActivity(SpecialCourseDetail_AC.class, map);
            }
        });
    }

    //专业技能上拉加载
    private void nextPage_zy(InformationBean valve) {
        // Requires success_zy to have built mList_zy and load_zy.
        mList_zy.addAll(valve.getData().getDataList());
        load_zy.notifyDataSetChanged();
    }

    //岗位技能
    private void success_gw(InformationBean valve) {
        // Post-skills tab, built the same way as the professional-skills grid but with its own
        // list, page index and messages.
        mList_gw = valve.getData().getDataList();
        final int rowCount = Integer.parseInt(valve.getData().getRowCount());
        final int pageCount = valve.getData().getPageCount();
        final Teach_zhibo_AD adapter_tx = new Teach_zhibo_AD(this, R.layout.item_hotlist, mList_gw, "shoucang_gangwei");
        GridLayoutManager manager_tx = new GridLayoutManager(this, 2);
        gw_rec.setHasFixedSize(true);
        manager_tx.setOrientation(GridLayoutManager.VERTICAL);
        gw_rec.setLayoutManager(manager_tx);
        gw_rec.setItemAnimator(new DefaultItemAnimator());
        gw_rec.setNestedScrollingEnabled(false);
        //绑定footview的方法
        load_tx = new LoadMoreWrapper<>(adapter_tx);
        View loading_tx = LayoutInflater.from(this).inflate(R.layout.item_footslayout, null);
        final TextView mNoNext_tx = (TextView) loading_tx.findViewById(R.id.no_next);
        if (rowCount <= 0)
            mNoNext_tx.setText("您还没有收藏岗位技能");
        load_tx.setLoadMoreView(loading_tx);    //加载更多
        load_tx.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances mPage_index_gw, which getData_gw sends as page_index on the next
                // request.
                mPage_index_gw++;
                if (mPage_index_gw <= pageCount)
                    getData_gw("TurnThePage");
                else if (rowCount <= 0)
                    mNoNext_tx.setText("您还没有收藏岗位技能");
                else
                    mNoNext_tx.setVisibility(View.GONE);
            }
        });
        gw_rec.setAdapter(load_tx);
        adapter_tx.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<> ();
                map.put("COURSETYPE", "GANGWEI");//课程类型
                map.put("COURSEID", mList_gw.get(postion).getId());
                // Same detail screen as the professional-skills tab, distinguished by COURSETYPE
                // GANGWEI.
                startActivity(SpecialCourseDetail_AC.class, map);
            }
        });
    }

    //岗位技能上拉加载
    private void nextPage_gw(InformationBean valve) {
        // Appends, then notifies load_tx, the post-skills wrapper.
        mList_gw.addAll(valve.getData().getDataList());
        load_tx.notifyDataSetChanged();
    }

    //课程
    private void success_kc(final InformationBean valve) {
        // Course tab: a vertical list whose inner adapter is also stored in adapter_kc.
        mList_kc = valve.getData().getDataList();
        final int rowCount = Integer.parseInt(valve.getData().getRowCount());
        final int pageCount = valve.getData().getPageCount();
        LinearLayoutManager manager_ke = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        kc_rec.setHasFixedSize(true);
        manager_ke.setOrientation(LinearLayoutManager.VERTICAL);
        kc_rec.setLayoutManager(manager_ke);
        adapter_kc = new Teach_zhibo_AD(this, R.layout.item_fenleicourse, mList_kc, "shoucang_kecheng");
        load_kc = new LoadMoreWrapper<>(adapter_kc);
        View loading = LayoutInflater.from(this).inflate(R.layout.item_footslayout, null);
        final TextView mNoNext = (TextView) loading.findViewById(R.id.no_next);
        // When rowCount is 0, the footer reads as an empty-collection notice rather than a loading
        // row.
        if (rowCount <= 0)
            mNoNext.setText("您还没有收藏课程");
        load_kc.setLoadMoreView(loading);    //加载更多
        load_kc.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // On the last page the footer is hidden; on an empty collection the empty message
                // stays.
                mPage_index_kc++;
                if (mPage_index_kc <= pageCount)
                    getData_kc("TurnThePage");
                else if (rowCount <= 0) mNoNext.setText("您还没有收藏课程");
                else mNoNext.setVisibility(View.GONE);
            }
        });
        kc_rec.setAdapter(load_kc);
        adapter_kc.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<> ();
                map.put("COURSETYPE", "LUBO");//课程类型
                map.put("COURSEID", mList_kc.get(postion).getId());
                // Courses open NewCourse_AC with COURSETYPE LUBO, unlike the skills tabs.
                startActivity(NewCourse_AC.class, map);
            }
        });
    }

    //课程上拉加载
    private void nextPage_kc(InformationBean valve) {
        // Requires success_kc to have built mList_kc and load_kc.
        mList_kc.addAll(valve.getData().getDataList());
        load_kc.notifyDataSetChanged();
    }

    /**
     * Sets up the title bar and the tab controls, and creates the five RecyclerViews that the
     * success_ methods fill.
     */
    private void initView() {
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        ImageView mBack = (ImageView) findViewById(R.id.head_title_back);
        RadioGroup mGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mKC = (RadioButton) findViewById(R.id.radiobtn_one);
        // The first tab is checked before the RadioGroup listener is attached, so this initial
        // check causes no page change.
        mKC.setChecked(true);
        mGW = (RadioButton) findViewById(R.id.radiobtn_two);
        mZY = (RadioButton) findViewById(R.id.radiobtn_three);
        mMJ = (RadioButton) findViewById(R.id.radiobtn_four);
        mZC = (RadioButton) findViewById(R.id.radiobtn_five);
        mVP = (ViewPager) findViewById(R.id.viewpager);
        mTitle.setText("我的收藏");
        // The lists are created in code rather than taken from the layout; their order in views
        // sets the page index of each tab.
        kc_rec = new RecyclerView(this);
        gw_rec = new RecyclerView(this);
        // The two grid tabs get 10dp of top padding; the list tabs get none.
        gw_rec.setPadding(0, DPvsPX.dip2px(10.0F), 0, 0);
        zy_rec = new RecyclerView(this);
        zy_rec.setPadding(0, DPvsPX.dip2px(10.0F), 0, 0);
        mj_rec = new RecyclerView(this);
        zc_rec = new RecyclerView(this);
        ArrayList<View> views = new ArrayList<>();
        views.add(kc_rec);
        views.add(gw_rec);
        views.add(zy_rec);
        views.add(mj_rec);
        views.add(zc_rec);
        // ViewPagerAdapter receives the ready-made views, so page i shows views.get(i).
        mVP.setAdapter(new ViewPagerAdapter(views));
        mVP.addOnPageChangeListener(this);
        mBack.setOnClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so results arriving after the screen closes are no
        // longer delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to its ViewPager page, in the same order as the views list.
        switch (checkedId) {
            case R.id.radiobtn_one:
                mVP.setCurrentItem(0);
                break;
            case R.id.radiobtn_two:
                mVP.setCurrentItem(1);
                break;
            case R.id.radiobtn_three:
                mVP.setCurrentItem(2);
                break;
            case R.id.radiobtn_four:
                mVP.setCurrentItem(3);
                break;
            case R.id.radiobtn_five:
                mVP.setCurrentItem(4);
                break;
        }
    }

    /**
     * Required by OnPageChangeListener; only onPageSelected is used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio buttons in step with swipes. Checking a button triggers
        // onCheckedChanged, but the setCurrentItem that follows targets the page already shown, so
        // the cycle stops there.
        switch (position) {
            case 0:
                mKC.setChecked(true);
                break;
            case 1:
                mGW.setChecked(true);
                break;
            case 2:
                mZY.setChecked(true);
                break;
            case 3:
                mMJ.setChecked(true);
                break;
            case 4:
                mZC.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.head_title_back:  //返回
                finish();
                break;
        }
    }
}
