/*
 * Shows two paged lists side by side in a two-page ViewPager, each in a RecyclerView built in code
 * and fed from its own endpoint, COLUMNSLIST or LAWLIST. onCreate requests page 1 of both lists.
 * Replies arrive through EventBus on the main thread in CallBack, which routes them by code. A
 * plain reply goes to a success method that builds the adapter and load-more wrapper, and a reply
 * whose third element is "TurnThePage" goes to a nextPage method that appends rows. The radio
 * group and the pager mirror each other, and each list keeps its own page counter, so a list's
 * success method must run before its nextPage method.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.InformationAdapter;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.InformationBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Information_AC extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRg;
    private RadioButton mMjzl, mZcfg;
    private ViewPager mViewPage;
    private RecyclerView mRecy_mj, mRecy_zc;

    /**
     * Page counters start at 1 and are sent as the "page" parameter. The load-more listeners
     * increment them before comparing, so a counter keeps rising on each request past the last
     * page.
     */
    private int mPAGE_mj = 1;
    private int mPAGE_zc = 1;

    /**
     * The success methods set these lists from the first reply, and the nextPage methods append
     * later pages to them before notifying the wrapper.
     */
    private List<InformationBean.DataBean.DataListBean> courseList_mj, courseList_zc;

    /**
     * Each wrapper adds the footer row and raises load-more requests. It stays null until the
     * first reply for its list arrives.
     */
    private LoadMoreWrapper load_mj, load_zc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_information);

        // The guard keeps onCreate from registering twice. CallBack hears replies only while the
        // activity is registered, and onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView mTitle_bar = (TextView) findViewById(R.id.head_title_bar);
        mTitle_bar.setText("财税资讯");

        ImageView mBack = (ImageView) findViewById(R.id.head_title_back);
        CheckBox coll = (CheckBox) findViewById(R.id.head_title_collection);
        coll.setVisibility(View.GONE);

        ImageView share = (ImageView) findViewById(R.id.head_title_share);
        share.setVisibility(View.GONE);

        mRg = (RadioGroup) findViewById(R.id.information_rg);
        mMjzl = (RadioButton) findViewById(R.id.information_one);
        mZcfg = (RadioButton) findViewById(R.id.information_two);

        mViewPage = (ViewPager) findViewById(R.id.information_viewpager);

        // These two pages are bare RecyclerViews. Their layout managers and adapters are only set
        // when each list's first reply arrives.
        mRecy_mj = new RecyclerView(this);
        mRecy_zc = new RecyclerView(this);

        // The order of views fixes pager positions: index 0 holds the COLUMNSLIST list and index 1
        // the LAWLIST list, matching the button cases in onCheckedChanged and onPageSelected.
        ArrayList<View> views = new ArrayList<View>();
        views.add(mRecy_mj);
        views.add(mRecy_zc);

        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        mViewPage.setAdapter(adapter);

        //初始化监听
        mBack.setOnClickListener(Information_AC.this);
        mViewPage.addOnPageChangeListener(Information_AC.this);
        mRg.setOnCheckedChangeListener(Information_AC.this);

        // A null last argument marks a first load. CallBack sends any reply whose third element is
        // not "TurnThePage" to a success method, which rebuilds that list from scratch.
        getData_mj(null);
        getData_zc(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the current mj page, for example "1" on first load, to COLUMNSLIST through GetData.
     * The result does not come back as a return value; it arrives later in CallBack.
     */
    public void getData_mj(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", mPAGE_mj + "");
        new GetData().getNetWorkData(InformationBean.class, GlobalConstants.COLUMNSLIST, map, code);
    }

    public void getData_zc(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", mPAGE_zc + "");
        new GetData().getNetWorkData(InformationBean.class, GlobalConstants.LAWLIST, map, code);
    }

    /**
     * Receives each Object[] event on the main thread: element 0 is the endpoint code, 1 the
     * parsed bean, 2 the identification string. Codes other than the two list endpoints fall
     * through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] all) {

        String code = (String) all[0];
        Object valve = all[1];
        String identification = (String) all[2];

        if (GlobalConstants.COLUMNSLIST.equals(code)) {
            if ("TurnThePage".equals(identification)) {
                nextPage_mj((InformationBean) valve);
            } else {
                success_mj(valve);
            }
        } else if (GlobalConstants.LAWLIST.equals(code)) {
            if ("TurnThePage".equals(identification)) {
                nextPage_zc((InformationBean) valve);
            } else {
                success_zc(valve);
            }
        }
    }

    /**
     * Appends the next page's rows and refreshes the wrapper. It depends on success_mj having set
     * courseList_mj and load_mj.
     */
    private void nextPage_mj(InformationBean valve) {
        courseList_mj.addAll(valve.getData().getDataList());
        load_mj.notifyDataSetChanged();
    }

    private void success_mj(Object valve) {
        final InformationBean bean = (InformationBean) valve;
        // The manager is created horizontal but switched to vertical before being attached, so the
        // list scrolls vertically.
        final LinearLayoutManager manager = new LinearLayoutManager(Information_AC.this, LinearLayoutManager.HORIZONTAL, false);

        mRecy_mj.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecy_mj.setLayoutManager(manager);

        // The page count from the first reply is captured as a final for the load-more listener,
        // so later page replies do not change the limit.
        final int allPage_mj = bean.getData().getPageCount();
        courseList_mj = bean.getData().getDataList();

        InformationAdapter adapter = new InformationAdapter(this, R.layout.item_famous_column, courseList_mj);
        // A tap opens FamousColumn_AC with the tapped row's id and type "MJZL". The position
        // indexes the data list of the bean captured here.
        adapter.setOnItemClickListener(new InformationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                ArrayMap<String, String> map = new ArrayMap<String, String>();
                map.put("COURSEID", bean.getData().getDataList().get(postion).getId());
                map.put("Type", "MJZL");
                startActivity(FamousColumn_AC.class, map);
            }
        });

        load_mj = new LoadMoreWrapper(adapter);
        View loading = LayoutInflater.from(this).inflate(R.layout.item_footslayout, null);//加载更多布局

        //没有更多依赖于上面的加载更多
        final TextView mNoNext = (TextView) loading.findViewById(R.id.no_next);
        load_mj.setLoadMoreView(loading);//已有的尾部布局
        load_mj.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is incremented before the check. With allPage_mj = 3, the first two
                // load-more calls request pages 2 and 3, and the third makes the counter 4 and
                // only changes the footer text.
                mPAGE_mj++;
                if (mPAGE_mj <= allPage_mj) {
                    getData_mj("TurnThePage");
                } else {
                    mNoNext.setText("没有更多了");
                }
            }
        });
        mRecy_mj.setAdapter(load_mj);
    }

    private void nextPage_zc(InformationBean valve) {
        courseList_zc.addAll(valve.getData().getDataList());
        load_zc.notifyDataSetChanged();
    }

    /**
     * Mirrors success_mj for the LAWLIST page, with its own item layout, page counter, wrapper and
     * click type "ZCFG".
     */
    private void success_zc(Object valve) {
        final InformationBean bean = (InformationBean) valve;
        final LinearLayoutManager manager = new LinearLayoutManager(Information_AC.this, LinearLayoutManager.HORIZONTAL, false);

        mRecy_zc.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecy_zc.setLayoutManager(manager);
        final int allPage_zc = bean.getData().getPageCount();
        courseList_zc = bean.getData().getDataList();

        InformationAdapter adapter = new InformationAdapter(this, R.layout.item_policies_regulation, courseList_zc);
        adapter.setOnItemClickListener(new InformationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                ArrayMap<String, String> map = new ArrayMap<String, String>();
                map.put("COURSEID", bean.getData().getDataList().get(postion).getId());
                map.put("Type", "ZCFG");
                startActivity(FamousColumn_AC.class, map);
            }
        });
        load_zc = new LoadMoreWrapper(adapter);
        View loading = LayoutInflater.from(this).inflate(R.layout.item_footslayout, null);//加载更多布局

        //没有更多依赖于上面的加载更多
        final TextView mNoNext = (TextView) loading.findViewById(R.id.no_next);
        load_zc.setLoadMoreView(loading);//已有的尾部布局
        load_zc.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // As on the mj side, the counter rises first. With allPage_zc = 1, the first
                // load-more call makes it 2 and shows the no-more text without sending a request.
                mPAGE_zc++;
                if (mPAGE_zc <= allPage_zc) {
                    getData_zc("TurnThePage");
                } else {
                    mNoNext.setText("没有更多了");
                }
            }
        });
        mRecy_zc.setAdapter(load_zc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:

                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Checking a button moves the pager to the matching page, and onPageSelected checks the
        // button back after a swipe, so both controls show the same list.
        switch (i) {
            case R.id.information_one:
                mViewPage.setCurrentItem(0);
                break;
            case R.id.information_two:
                mViewPage.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mMjzl.setChecked(true);
                break;
            case 1:
                mZcfg.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
