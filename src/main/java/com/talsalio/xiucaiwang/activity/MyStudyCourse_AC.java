/*
 * Shows one of four personal course lists, chosen by the COURSETYPE intent extra, in a single
 * XRecyclerView with paged loading. onCreate registers the activity on EventBus and calls getData,
 * which sets the title and posts a page request through GetData. Results come back on the main
 * thread in CallBack. CallBack routes each result by request URL and by the TurnThePage tag,
 * either to a success_ method (layout, footer, load-more listener, adapter, item clicks) or to a
 * nextPage_ method (append and redraw). The page counter pageSize is shared by all list types,
 * since mType is set once per activity.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.Teach_zhibo_AD;
import com.talsalio.xiucaiwang.domain.InformationBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的学习课程
 */

public class MyStudyCourse_AC extends BaseActivity {

    private XRecyclerView mRecy;
    /**
     * Backing lists for the live, recorded and training adapters; each nextPage_ method appends to
     * the list that its success_ method handed to the adapter.
     */
    private List<InformationBean.DataBean.DataListBean> mList_zb;
    private List<InformationBean.DataBean.DataListBean> mList_kc;
    private LoadMoreWrapper load_tx;
    private List<InformationBean.DataBean.DataListBean> mList_gw;
    private TextView mTitle;

    private String mType;
    /**
     * Page index sent as page_index. It starts at 1 for the first request, is raised by every
     * load-more swipe (even past the last page) and is never reset.
     */
    private int pageSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mystudycourse);
        // The guard avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        // Selects the title, endpoint, layout and detail screen. getData handles zhibo, lubo,
        // zhuanye and gangwei; any other value sends no request, so the list stays empty.
        mType = intent.getStringExtra("COURSETYPE");

        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        ImageView mBack = (ImageView) findViewById(R.id.head_title_back);
        mTitle = (TextView) findViewById(R.id.head_title_bar);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecy = (XRecyclerView) findViewById(R.id.recy);
        // First load passes a null tag, so CallBack treats the reply as a first page rather than
        // an appended one.
        getData(null);
    }

    /**
     * 根据课程类型获取课程列表
     *
     * @param code 请求标识，翻页时为 TurnThePage
     */
    private void getData(String code) {
        // Every case asks for 10 items on page pageSize; the two training cases share the MY_TX
        // endpoint and differ only in type 1 or 2.
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (mType) {
            case "zhibo": //已报名的直播课程
                mTitle.setText("已报名的直播");
                map.put("page_index", "" + pageSize);
                map.put("page_size", "10");
                new GetData().getNetWorkData(InformationBean.class, GlobalConstants.MY_ZB, map, code);
                break;
            case "lubo": //最近在学的录播课程
                mTitle.setText("最近在学");
                map.put("page_index", "" + pageSize);
                map.put("page_size", "10");
                new GetData().getNetWorkData(InformationBean.class, GlobalConstants.MY, map, code);
                break;
            case "zhuanye": //我的专业技能
                mTitle.setText("我的专业技能");
                map.put("page_index", "" + pageSize);
                map.put("page_size", "10");
                map.put("type", "1");
                new GetData().getNetWorkData(InformationBean.class, GlobalConstants.MY_TX, map, code);
                break;
            case "gangwei": //我的岗位特训
                mTitle.setText("我的岗位特训");
                map.put("page_index", "" + pageSize);
                map.put("page_size", "10");
                map.put("type", "2");
                new GetData().getNetWorkData(InformationBean.class, GlobalConstants.MY_TX, map, code);
                break;
        }
    }

    /**
     * Receives each Object[] posted on the default EventBus: slot 0 is the request URL, slot 1 the
     * parsed bean, slot 2 the tag given to getData. A post with any other URL matches no branch
     * and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] objects) {
        String url = (String) objects[0];
        Object valve = objects[1];
        String code = (String) objects[2];

        if (GlobalConstants.MY_ZB.equals(url)) {     //直播回调
            if ("TurnThePage".equals(code)) { //下一页
                nextPage_zb((InformationBean) valve);
            } else {
                success_zb((InformationBean) valve);
            }

        } else if (GlobalConstants.MY.equals(url)) { //课程回调
            if ("TurnThePage".equals(code)) { //下一页
                nextPage_lb((InformationBean) valve);
            } else {
                success_lb((InformationBean) valve);
            }
        } else if (GlobalConstants.MY_TX.equals(url)) { //我的特训回调
            if ("TurnThePage".equals(code)) { //下一页
                nextPage_tx((InformationBean) valve);
            } else {
                success_tx((InformationBean) valve);
            }
        }
    }

    /**
     * 特训数据
     *
     * @param valve 数据
     */
    private void success_tx(InformationBean valve) {
        mList_gw = valve.getData().getDataList();
        // pageCount is read from the first page only, and the load-more listener compares against
        // it. For example, with pageCount 3, swipes load pages 2 and 3; the next swipe makes
        // pageSize 4 and shows the no-more footer.
        final int pageCount = valve.getData().getPageCount();
        // Training items are shown in two columns; the live and recorded lists use one vertical
        // column.
        GridLayoutManager layoutManager_gw = new GridLayoutManager(this, 2);
        mRecy.setLayoutManager(layoutManager_gw);
        mRecy.setLoadingMoreProgressStyle(25);
        mRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
        // Pull-to-refresh is turned off, so only onLoadMore below does any work.
        mRecy.setPullRefreshEnabled(false);
        mRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() { //加载下一页
                pageSize++;
                if (pageSize <= pageCount) {
                    getData("TurnThePage");
                } else {
                    mRecy.setNoMore(true);
                }
            }
        });
        Teach_zhibo_AD adapter_tx = new Teach_zhibo_AD(this, R.layout.item_hotlist, mList_gw, "study_gangwei");
        mRecy.setAdapter(adapter_tx);
        adapter_tx.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<>();
                // The detail screen's COURSETYPE comes from mType: zhuanye becomes JINENG and
                // gangwei becomes GANGWEI.
                switch (mType) {
                    case "zhuanye":
                        map.put("COURSETYPE", "JINENG");
                        break;
                    case "gangwei":
                        map.put("COURSETYPE", "GANGWEI");
                        break;
                }
                map.put("COURSEID", valve.getData().getDataList().get(postion).getId());
                startActivity(SpecialCourseDetail_AC.class, map);
            }
        });
    }

    /**
     * 特训加载
     *
     * @param valve 数据
     */
    private void nextPage_tx(InformationBean valve) {
        // Appends to the list the adapter already holds and redraws. loadMoreComplete then clears
        // XRecyclerView's loading state so that the next swipe can fire onLoadMore again.
        mList_gw.addAll(valve.getData().getDataList());
        mRecy.getAdapter().notifyDataSetChanged();
        mRecy.loadMoreComplete();
    }

    /**
     * 录播ui
     *
     * @param valve 数据
     */
    private void success_lb(final InformationBean valve) {
        // Replaces the recorded-course list with the first page; later pages reach it through
        // nextPage_lb.
        mList_kc = valve.getData().getDataList();
        final int pageCount = valve.getData().getPageCount();
        //加载课程列表
        LinearLayoutManager manager_ke = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecy.setLayoutManager(manager_ke);
        mRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
        mRecy.setLoadingMoreProgressStyle(25);
        mRecy.setPullRefreshEnabled(false);
        mRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() { //加载下一页
                pageSize++;
                if (pageSize <= pageCount) {
                    getData("TurnThePage");
                } else {
                    mRecy.setNoMore(true);
                }
            }
        });
        Teach_zhibo_AD adapter_kc = new Teach_zhibo_AD(this, R.layout.item_fenleicourse, mList_kc, "study_kecheng");
        mRecy.setAdapter(adapter_kc);
        adapter_kc.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("COURSETYPE", "LUBO");
                // Recorded courses open NewCourse_AC with COURSETYPE LUBO and the tapped item's
                // id.
                map.put("COURSEID", valve.getData().getDataList().get(postion).getId());
                startActivity(NewCourse_AC.class, map);
            }
        });
    }

    /**
     * 录播加载
     *
     * @param valve 数据
     */
    private void nextPage_lb(InformationBean valve) {
        mList_kc.addAll(valve.getData().getDataList());
        mRecy.getAdapter().notifyDataSetChanged();
        mRecy.loadMoreComplete();
    }

    /**
     * 直播回调
     *
     * @param valve 数据
     */
    private void success_zb(final InformationBean valve) {
        // Replaces the live-course list with the first page; later pages reach it through
        // nextPage_zb.
        mList_zb = valve.getData().getDataList();
        final int pageCount = valve.getData().getPageCount();
        //加载课程列表
        LinearLayoutManager manager_ke = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecy.setLayoutManager(manager_ke);
        mRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
        mRecy.setLoadingMoreProgressStyle(25);
        mRecy.setPullRefreshEnabled(false);
        mRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() { //加载下一页
                pageSize++;
                if (pageSize <= pageCount) {
                    getData("TurnThePage");
                } else {
                    mRecy.setNoMore(true);
                }
            }
        });
        // Same item layout as the recorded list, but a different mode string is passed to the
        // adapter.
        Teach_zhibo_AD adapter_kc = new Teach_zhibo_AD(this, R.layout.item_fenleicourse, mList_zb, "Study_zhibo");
        mRecy.setAdapter(adapter_kc);
        adapter_kc.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("COURSEID", valve.getData().getDataList().get(postion).getId());
                // Live courses open LiveDetail_AC with only COURSEID, without a COURSETYPE.
                startActivity(LiveDetail_AC.class, map);
            }
        });
    }

    /**
     * 直播加载
     *
     * @param valve 数据
     */
    private void nextPage_zb(InformationBean valve) {
        mList_zb.addAll(valve.getData().getDataList());
        mRecy.getAdapter().notifyDataSetChanged();
        mRecy.loadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the finished activity stops receiving
        // CallBack posts.
        EventBus.getDefault().unregister(this);
    }
}
