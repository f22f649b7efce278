/*
 * Lists the user's orders on two swipeable pages: course orders, and a card page whose own inner
 * pager holds two card-order lists. Each list has its own request method, page counter and reply
 * handler, and onCreate starts a first load of all three. Replies come back through CallBack,
 * which uses the request code to pick the list and the identification "TurnThePage" to choose
 * appending over replacing. A full load replaces the list and sets the layout manager, footer,
 * load listener and a new adapter, while a later page appends to the list and notifies its
 * adapter. Radio groups and pagers are wired both ways, so tapping a tab moves the page and
 * swiping checks the tab.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.Teach_zhibo_AD;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.adapter.XRecyAdapter;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.talsalio.xiucaiwang.domain.CardList;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户订单列表
 */
public class UserOrder_AC extends BaseActivity implements View.OnClickListener{

    private ViewPager mViewPger;//课程/卡券切换面板
    private RadioButton mLiftRadio;//卡券切换按钮
    private RadioButton mRightRadio;//卡券切换按钮
    private RadioButton mCardRaido;//切换按钮
    private RadioGroup mRadioGroup;//切换按钮
    private RadioButton mCourseRaido;//切换按钮
    /**
     * Course rows, replaced by each full load and grown by each later page; the item click
     * listeners read it by position when a row is clicked.
     */
    private List<Bean_Two.DataBean> mList;
    private XRecyclerView mRecy;//课程列表

    private ImageView mBack;//返回键
    private RelativeLayout mAll;//课程为空时布局

    //卡券订单面板
    private ViewPager mCardViewPager;

    //计次卡订单列表
    private List<CardList.DataBean.ListBean> mJcList;
    /**
     * Recycler in the cardJC view, which is page 0 of the inner card pager.
     */
    private XRecyclerView mJcRecy;
    private RelativeLayout mJcAll;//卡券为空时布局
    /**
     * All three page counters start at 0; load-more raises them and a pull-to-refresh sets them back
     * to 0.
     */
    private int mPageJc;//页数

    //计时卡订单列表
    private List<CardList.DataBean.ListBean> mJsList;
    /**
     * Recycler in the cardJS view, which is page 1 of the inner card pager.
     */
    private XRecyclerView mJsRecy;
    private RadioGroup mCardRa;
    private RelativeLayout mJsAll;//卡券为空时布局
    private int mPageJs;//页数

    /**
     * Course list counter, sent as page_index by getData.
     */
    private int mPage;//页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_userorder_list);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        getData(null);
        getDataJs(null);
        getDataJc(null);
    }

    private void initView() {
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mCourseRaido = (RadioButton) findViewById(R.id.radioButton_lift);
        mCardRaido = (RadioButton) findViewById(R.id.radioButton_right);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mViewPger = (ViewPager) findViewById(R.id.viewPager);

        // item_seek2 is inflated twice so each card list gets its own recycler, empty view and
        // text.
        View cardJS = LayoutInflater.from(this).inflate(R.layout.item_seek2,null);
        View cardJC = LayoutInflater.from(this).inflate(R.layout.item_seek2,null);
        mJsAll = (RelativeLayout) cardJS.findViewById(R.id.img_couse_all);
        mJsRecy =(XRecyclerView) cardJS.findViewById(R.id.recy);
        TextView mJsText = (TextView) cardJS.findViewById(R.id.text);
        mJcAll = (RelativeLayout) cardJC.findViewById(R.id.img_couse_all);
        mJcRecy =(XRecyclerView) cardJC.findViewById(R.id.recy);
        TextView mJcText = (TextView) cardJC.findViewById(R.id.text);

        View card = LayoutInflater.from(this).inflate(R.layout.item_card_order,null);
        View course = LayoutInflater.from(this).inflate(R.layout.item_seek,null);
        mCardViewPager = (ViewPager) card.findViewById(R.id.viewPager);
        mCardRa = (RadioGroup) card.findViewById(R.id.radioGroupCard);
        mRightRadio = (RadioButton) card.findViewById(R.id.rightRadio);
        mLiftRadio = (RadioButton) card.findViewById(R.id.liftRadio);
        mAll = (RelativeLayout) course.findViewById(R.id.img_couse_all);
        mRecy =(XRecyclerView) course.findViewById(R.id.recy);
        TextView mText = (TextView) course.findViewById(R.id.text);
        mJcText.setText("没有卡券订单");
        mJsText.setText("没有卡券订单");
        mText.setText("没有课程订单");
        mTitle.setText("我的订单");

        // This order fixes the indices the outer listeners use: 0 is the course page, 1 the card
        // page.
        ArrayList<View> views = new ArrayList<>();
        views.add(course);
        views.add(card);
        mViewPger.setAdapter(new ViewPagerAdapter(views));

        ArrayList<View> views2 = new ArrayList<>();
        // Inner order: 0 is the cardJC list (liftRadio), 1 the cardJS list (rightRadio).
        views2.add(cardJC);
        views2.add(cardJS);
        mCardViewPager.setAdapter(new ViewPagerAdapter(views2));
    }

    private void initListener() {
        // Swiping checks the matching radio; the radio listener then calls setCurrentItem with the
        // page already shown.
        mViewPger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mCourseRaido.setChecked(true);
                        break;
                    case 1:
                        mCardRaido.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping a tab sets the page, which fires onPageSelected and checks the radio that is
        // already checked.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radioButton_lift:
                        mViewPger.setCurrentItem(0);
                        break;
                    case R.id.radioButton_right:
                        mViewPger.setCurrentItem(1);
                        break;
                }
            }
        });

        mCardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mLiftRadio.setChecked(true);
                        break;
                    case 1:
                        mRightRadio.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mCardRa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.liftRadio:
                        mCardViewPager.setCurrentItem(0);
                        break;
                    case R.id.rightRadio:
                        mCardViewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        mBack.setOnClickListener(this);
    }


    /**
     * TURN comes back with the reply as element 2: null asks for a full load, "TurnThePage" for an
     * append. page_index is the current counter, sent as a string, and page_size is fixed at 10.
     */
    public void getData(String TURN) {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("page_index",mPage + "");
        map.put("page_size","10");
        new GetData().getNetWorkData(Bean_Two.class, GlobalConstants.ORDER_SERIES,map,TURN);
    }

    /**
     * Same shape as getData for the list in mJsRecy, using mPageJs and the DEDUCTINGTIMECARD code.
     */
    public void getDataJs(String TURN) {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("page_index",mPageJs + "");
        map.put("page_size","10");
        new GetData().getNetWorkData(CardList.class, GlobalConstants.DEDUCTINGTIMECARD,map,TURN);
    }

    /**
     * Same shape as getData for the list in mJcRecy, using mPageJc and the DEDUCTIONRECORD code.
     */
    public void getDataJc(String TURN) {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("page_index",mPageJc + "");
        map.put("page_size","10");
        new GetData().getNetWorkData(CardList.class, GlobalConstants.DEDUCTIONRECORD,map,TURN);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] CallBack) {
        String code = (String) CallBack[0];
        Object valve = CallBack[1];
        // Element 2 is read for every code, as the identification that picks append or replace.
        String identification = (String) CallBack[2];
        if (GlobalConstants.ORDER_SERIES.equals(code)) {
            // reset is called on the matching recycler for every reply to that list, before
            // deciding between page and full load.
            mRecy.reset();
            if ("TurnThePage".equals(identification)) {
                nextPage(valve);
            }else {
                success(valve);
            }

        }else if (GlobalConstants.DEDUCTINGTIMECARD.equals(code)) {
            mJsRecy.reset();
            if ("TurnThePage".equals(identification)) {
                nextPageJs(valve);
            }else {
                successJs(valve);
            }
        }else if (GlobalConstants.DEDUCTIONRECORD.equals(code)) {
            mJcRecy.reset();
            if ("TurnThePage".equals(identification)) {
                nextPageJc(valve);
            }else {
                successJc(valve);
            }
        }

    }


    /**
     * A full load or refresh replaces mJcList. When the result is empty, the empty view is shown
     * and an adapter over the new list is set, while any listener from an earlier load stays attached.
     */
    private void successJc(Object valve) {
        final CardList bean = (CardList) valve;
        mJcList = bean.getData().getList();
        if (mJcList.size() == 0) {
            mJcAll.setVisibility(View.VISIBLE);
            mJcRecy.setAdapter(new XRecyAdapter(this, R.layout.item_jccard, mJcList, "CardJcOrder"));
        }else {
            mJcAll.setVisibility(View.GONE);
            // pageCount is captured once per full load. With pageCount 3, load-more raises mPageJc
            // to 1, 2 and 3 and requests each, and the fourth call raises it to 4 and calls
            // setNoMore instead of requesting.
            final int pageCount = bean.getData().getTotalPage();
            LinearLayoutManager layoutManager =new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mJcRecy.setLayoutManager(layoutManager);
            mJcRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");//用户自定义加载更多的文字
            mJcRecy.setLoadingMoreProgressStyle(25);
            mJcRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Refresh starts over at page 0 with a full load, so successJc replaces the
                    // list and adapter.
                    mPageJc = 0;
                    getDataJc(null);
                }

                @Override
                public void onLoadMore() {
                    mPageJc++;
                    if (mPageJc <= pageCount) {
                        getDataJc("TurnThePage");
                    }else {
                        mJcRecy.setNoMore(true);
                    }
                }
            });
            XRecyAdapter adapter = new XRecyAdapter(this, R.layout.item_jccard, mJcList, "CardJcOrder");
            mJcRecy.setAdapter(adapter);
        }
    }


    private void nextPageJc(Object valve) {
        CardList bean = (CardList) valve;
        // Appends to mJcList, the list the adapter in successJc was built with, then notifies that
        // adapter.
        mJcList.addAll(bean.getData().getList());
        mJcRecy.getAdapter().notifyDataSetChanged();
        // Ends the load-more state that XRecyclerView entered when onLoadMore fired.
        mJcRecy.loadMoreComplete();
    }

    /**
     * Same flow as successJc for the other card list, with counter mPageJs and item_jscard rows.
     */
    private void successJs(Object valve) {
        final CardList bean = (CardList) valve;
        mJsList = bean.getData().getList();
        if (mJsList.size() == 0) {
            mJsAll.setVisibility(View.VISIBLE);
            mJsRecy.setAdapter(new XRecyAdapter(this, R.layout.item_jscard, mJsList, "CardJsOrder"));
        }else {
            mJsAll.setVisibility(View.GONE);
            final int pageCount = bean.getData().getTotalPage();
            LinearLayoutManager layoutManager =new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mJsRecy.setLayoutManager(layoutManager);
            mJsRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");//用户自定义加载更多的文字
            mJsRecy.setLoadingMoreProgressStyle(25);
            mJsRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    mPageJs = 0;
                    getDataJs(null);
                }

                @Override
                public void onLoadMore() {
                    mPageJs++;
                    if (mPageJs <= pageCount) {
                        getDataJs("TurnThePage");
                    }else {
                        mJsRecy.setNoMore(true);
                    }
                }
            });
            XRecyAdapter adapter = new XRecyAdapter(this, R.layout.item_jscard, mJsList, "CardJsOrder");
            mJsRecy.setAdapter(adapter);
        }
    }


    private void nextPageJs(Object valve) {
        CardList bean = (CardList) valve;
        // Appends to mJsList, the list successJs gave its adapter, then notifies it.
        mJsList.addAll(bean.getData().getList());
        mJsRecy.getAdapter().notifyDataSetChanged();
        mJsRecy.loadMoreComplete();
    }

    private void nextPage(Object valve) {
        Bean_Two bean = (Bean_Two) valve;
        // Appends to mList, the list the course adapter was built with in success, then notifies
        // it.
        mList.addAll(bean.getData());
        mRecy.getAdapter().notifyDataSetChanged();
        mRecy.loadMoreComplete();
    }

    private void success(Object valve) {
        Bean_Two bean = (Bean_Two) valve;
        mList = bean.getData();
        if (mList.size() == 0) {
            mAll.setVisibility(View.VISIBLE);
            mRecy.setAdapter(new Teach_zhibo_AD(this, R.layout.item_usercourseorder, mList,"My_Order"));
        }else {
            mAll.setVisibility(View.GONE);
            // Course replies carry the page count on each row, so it is read from the first row;
            // this branch is only reached when the list is non-empty.
            final int pageCount = bean.getData().get(0).getPage_count();
            LinearLayoutManager layoutManager =new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mRecy.setLayoutManager(layoutManager);
            mRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");//用户自定义加载更多的文字
            mRecy.setLoadingMoreProgressStyle(25);
            mRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    mPage = 0;
                    getData(null);
                }

                @Override
                public void onLoadMore() {
                    mPage++;
                    if (mPage <= pageCount) {
                        getData("TurnThePage");
                    }else {
                        mRecy.setNoMore(true);
                    }
                }
            });
            Teach_zhibo_AD adapter = new Teach_zhibo_AD(this, R.layout.item_usercourseorder, mList,"My_Order");
            mRecy.setAdapter(adapter);
            // A row tap opens the cashier with that row's order id and price, under the same keys
            // the detail screen uses.
            adapter.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String,String> map = new ArrayMap<>();
                    map.put("ORDER_ID",mList.get(postion).getOrder_id());
                    map.put("ORDER_MONEY",mList.get(postion).getPrice());
                    startActivity(Cashier_AC.class,map);
                }
            });
            // The row's button opens the detail screen, which reads ORDER_ID from its intent.
            adapter.setOnButtonClickListener(new Teach_zhibo_AD.OnButtonClickListener() {
                @Override
                public void onButtonClick(View view, int postion) {
                    ArrayMap<String,String> map = new ArrayMap<>();
                    map.put("ORDER_ID",mList.get(postion).getOrder_id());
                    startActivity(UserOrderDetails_AC.class,map);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.head_title_back:
                finish();
                break;
        }
    }

}
