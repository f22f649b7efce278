/*
 * Shows the user's cards on two pages of a ViewPager. Page 0 holds cards requested with cardType 1
 * (JC, left radio button) and page 1 holds cardType 2 (JS, right radio button), each with its own
 * XRecyclerView, page counter, list and empty placeholder. onCreate registers on EventBus and
 * requests the first page of both lists. Replies come back through CallBack, which routes them by
 * request constant and by the JS/JC label to a first-page handler or an append handler. The
 * activate button opens a dialog whose code is sent to ACTIVATECARD, and a successful reply shows
 * a summary dialog that reloads the matching list and switches to its page.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.adapter.XRecyAdapter;
import com.talsalio.xiucaiwang.domain.ActivationCard;
import com.talsalio.xiucaiwang.domain.CardList;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.view.ActivationCard_Dailog;
import com.talsalio.xiucaiwang.view.Activation_Dialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardVoucher_AC extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    //js记录当前页数是多少
    private int mJsPage = 1;
    //jc更加js类似
    private int mJcPage = 1;
    //js
    private XRecyclerView mJsRecy;
    //jc
    private XRecyclerView mJcRecy;
    //RadioGroup
    private RadioGroup mGadioGroup;
    //RadioButton 左 计次卡券
    private RadioButton mJC;
    //RadioButton 右 计时卡券
    private RadioButton mJS;
    //返回按钮
    private ImageView mBack;
    //ViewPager
    private ViewPager mViewPager;
    //立即激活 点击弹出激活对话框的button
    private Button mButton;
    //存放 计时卡券列表
    private List<CardList.DataBean.MyCardListBean> mJsList;
    //存放 计次卡券列表
    private List<CardList.DataBean.MyCardListBean> mJcList;
    //如果没有数据 就显示这个布局
    private RelativeLayout mJsAll, mJcAll;
    /**
     * Kept as a field because the activation reply arrives later in activationFinished and must
     * show its error in, or dismiss, the same dialog that sent the code.
     */
    private Activation_Dialog activationDia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_voucher_ac);
        // EventBus rejects registering the same subscriber twice, so registration is skipped if
        // this instance is already subscribed; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        // Both lists load with a null tag, so their replies take the first-page branch in CallBack
        // rather than the append branch.
        getJsCard(null);
        getJcCard(null);
    }

    private void initListener() {
        mGadioGroup.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mButton.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // A new dialog is built on each tap and replaces the field, so the activation
                // reply is applied to the most recently opened dialog.
                activationDia = new Activation_Dialog(CardVoucher_AC.this);
                activationDia.setOnClickListenerRight(new Activation_Dialog.OnClickListenerRight() {
                    @Override
                    public void mCallbackRight(String cardID) {
                        ArrayMap<String, String> map = new ArrayMap();
                        map.put("card_code", cardID);
                        // The reply is matched in CallBack by the ACTIVATECARD constant and
                        // handled in activationFinished.
                        new GetData().getNetWorkData(ActivationCard.class, GlobalConstants.ACTIVATECARD, map);
                    }
                });
                activationDia.show();
                break;
            case R.id.head_title_back:
                finish();
                break;
        }
    }

    /**
     * 计时卡券
     *
     * @param tag 请求标记，翻页时为 TurnThePage
     */
    public void getJsCard(String tag) {
        ArrayMap<String, String> map = new ArrayMap();
        // cardType 2 selects the JS list; the page index comes from mJsPage and 10 items are asked
        // for per page.
        map.put("cardType", "2");
        map.put("page_index", mJsPage + "");
        map.put("page_size", "10");
        // The tag and the "JS" label travel with the request so CallBack can tell a reload from a
        // load-more and this list from the JC one.
        new GetData().getNetWorkData(CardList.class, GlobalConstants.MYCARD, map, tag, "JS");
    }

    /**
     * 计次卡券
     *
     * @param tag 请求标记，翻页时为 TurnThePage
     */
    public void getJcCard(String tag) {
        ArrayMap<String, String> map = new ArrayMap();
        map.put("cardType", "1");
        map.put("page_index", mJcPage + "");
        map.put("page_size", "10");
        // Mirrors getJsCard with cardType 1, mJcPage and the "JC" label.
        new GetData().getNetWorkData(CardList.class, GlobalConstants.MYCARD, map, tag, "JC");
    }

    //回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] o) {
        // The event array is expected to hold the request constant at index 0 and the parsed bean
        // at index 1; card-list replies also carry the tag at index 2 and the list label at index
        // 3. Events with any other constant are ignored here.
        String code = (String) o[0];
        if (GlobalConstants.ACTIVATECARD.equals(code)) {
            activationFinished(o[1]);
        } else if (GlobalConstants.MYCARD.equals(code)) {
            String tag0 = (String) o[2];
            switch ((String) o[3]) {
                case "JS":
                    // A "TurnThePage" tag means load-more, so the page is appended; any other tag,
                    // null included, is a full reload that also ends the pull-to-refresh state.
                    if ("TurnThePage".equals(tag0)) {
                        nextJsPage(o[1]);
                    } else {
                        mJsRecy.refreshComplete();
                        JsSuccess(o[1]);
                    }
                    break;
                case "JC":
                    if ("TurnThePage".equals(tag0)) {
                        nextJcPage(o[1]);
                    } else {
                        mJcRecy.refreshComplete();
                        JcSuccess(o[1]);
                    }
                    break;
            }
        }
    }

    /**
     * 计次卡券 解析并显示
     */
    private void JcSuccess(Object o) {
        CardList bean = (CardList) o;
        // The field is replaced by the new first page, dropping any pages appended earlier.
        mJcList = bean.getData().getMyCardList();
        // An empty first page shows the placeholder and installs an adapter over the empty list.
        if (mJcList.size() == 0) {
            mJcAll.setVisibility(View.VISIBLE);
            mJcRecy.setAdapter(new XRecyAdapter(CardVoucher_AC.this, R.layout.item_time_card2, mJcList, "CardJC"));
        } else {
            mJcAll.setVisibility(View.GONE);
            // The page total is captured by the listener built below; each reload builds a new
            // listener with the latest total.
            final int pageCount = bean.getData().getTotalPage();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mJcRecy.setLayoutManager(linearLayoutManager);
            mJcRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
            mJcRecy.setLoadingMoreProgressStyle(25);
            mJcRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh restarts from page 1; the untagged reply runs this method
                    // again and rebuilds the adapter.
                    mJcPage = 1;
                    getJcCard(null);
                }

                @Override
                public void onLoadMore() {
                    // With pageCount 3, successive load-mores move mJcPage to 2 and then 3 and
                    // request each, then to 4, which exceeds the total and only marks the footer
                    // as having no more.
                    mJcPage++;
                    if (mJcPage <= pageCount) {
                        getJcCard("TurnThePage");
                    } else {
                        mJcRecy.setNoMore(true);
                    }
                }
            });
            // The adapter is given mJcList, the same list nextJcPage later appends to.
            XRecyAdapter adapter = new XRecyAdapter(CardVoucher_AC.this, R.layout.item_time_card2, mJcList, "CardJC");
            mJcRecy.setAdapter(adapter);
        }
    }

    /**
     * 计次卡券 下一页
     *
     * @param o
     */
    private void nextJcPage(Object o) {
        CardList bean = (CardList) o;
        // Appends to mJcList, the list given to the adapter in JcSuccess, then notifies the
        // adapter and ends the load-more footer state.
        mJcList.addAll(bean.getData().getMyCardList());
        mJcRecy.getAdapter().notifyDataSetChanged();
        mJcRecy.loadMoreComplete();
    }


    /**
     * 计时卡券 解析并显示
     */
    private void JsSuccess(Object o) {
        CardList bean = (CardList) o;
        // The JS list follows the same rules as JcSuccess: the first page replaces the list, and
        // an empty page shows the placeholder.
        mJsList = bean.getData().getMyCardList();
        if (mJsList.size() == 0) {
            mJsAll.setVisibility(View.VISIBLE);
            mJsRecy.setAdapter(new XRecyAdapter(CardVoucher_AC.this, R.layout.item_time_card2, mJsList, "CardJS"));
        } else {
            mJsAll.setVisibility(View.GONE);
            final int pageCount = bean.getData().getTotalPage();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mJsRecy.setLayoutManager(linearLayoutManager);
            mJsRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
            mJsRecy.setLoadingMoreProgressStyle(25);
            mJsRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    mJsPage = 1;
                    getJsCard(null);
                }

                @Override
                public void onLoadMore() {
                    // Same paging rule as the JC list: the counter advances first, and a request
                    // is sent only while it is within pageCount.
                    mJsPage++;
                    if (mJsPage <= pageCount) {
                        getJsCard("TurnThePage");
                    } else {
                        mJsRecy.setNoMore(true);
                    }
                }
            });
            XRecyAdapter adapter = new XRecyAdapter(CardVoucher_AC.this, R.layout.item_time_card2, mJsList, "CardJS");
            mJsRecy.setAdapter(adapter);
        }
    }

    /**
     * 计时卡券 下一页
     *
     * @param o
     */
    private void nextJsPage(Object o) {
        CardList bean = (CardList) o;
        mJsList.addAll(bean.getData().getMyCardList());
        mJsRecy.getAdapter().notifyDataSetChanged();
        mJsRecy.loadMoreComplete();
    }


    //激活卡券回调
    private void activationFinished(Object o) {
        ActivationCard bean = (ActivationCard) o;
        //data里面的内容
        ActivationCard.DataBean dataBean = bean.getData();
        // Any data code other than the string "200" counts as a failure, and its message is handed
        // to the still-open activation dialog.
        if (!"200".equals(dataBean.getCode())) {
            activationDia.activation(dataBean.getMsg());
        } else {
            activationSuccess(dataBean.getCardInfo());
        }
    }

    /**
     * 激活卡券 提示弹框
     */
    private void activationSuccess(ActivationCard.DataBean.CardInfoBean cardInfo) {
        activationDia.dismiss();
        boolean m;
        String cardNumber = "", cardRange = "";
        // Card type "1" gives a count in 次 with the card's own usage scope and m false; "2" gives
        // a duration in 天 with scope 全站通用 and m true; any other type keeps m false and empty
        // texts.
        switch (cardInfo.getCard_type()) {
            case "1":
                m = false;
                cardNumber = cardInfo.getWatch_course_num() + "次";
                cardRange = cardInfo.getScope_of_use();
                break;
            case "2":
                m = true;
                cardNumber = cardInfo.getUse_duration() + "天";
                cardRange = "全站通用";
                break;
            default:
                m = false;
                break;
        }
        // The validity text is the first 11 characters of the start date and of the end date,
        // joined by " ~ ".
        final ActivationCard_Dailog dailog = new ActivationCard_Dailog(CardVoucher_AC.this, m, cardInfo.getBatch_title(), cardNumber,
                cardInfo.getStart_use_date().substring(0, 11) + " ~ " + cardInfo.getEnd_use_date().substring(0, 11), cardRange);
        dailog.setOnClickListenerRight(new ActivationCard_Dailog.OnClickListenerRight() {
            @Override
            public void mCallbackRight(boolean m) {
                // The flag passed back picks the list to reload from page 1: true for JS on pager
                // page 1, false for JC on page 0; the page and radio button change only when that
                // page is not already showing.
                if (m) {
                    mJsPage = 1;
                    getJsCard(null);
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1);
                        mJS.setChecked(true);
                    }
                } else {
                    mJcPage = 1;
                    getJcCard(null);
                    if (mViewPager.getCurrentItem() != 0) {
                        mViewPager.setCurrentItem(0);
                        mJC.setChecked(true);
                    }
                }
            }
        });
        dailog.show();
    }

    private void initView() {
        // The same layout is inflated twice, so each list gets its own XRecyclerView, placeholder
        // and text view.
        View card_js = LayoutInflater.from(CardVoucher_AC.this).inflate(R.layout.item_seek, null);
        View card_jc = LayoutInflater.from(CardVoucher_AC.this).inflate(R.layout.item_seek, null);
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.head_title_bar);
        TextView js_text = (TextView) card_js.findViewById(R.id.text);
        TextView jc_text = (TextView) card_jc.findViewById(R.id.text);
        mJsAll = (RelativeLayout) card_js.findViewById(R.id.img_couse_all);
        mJcAll = (RelativeLayout) card_jc.findViewById(R.id.img_couse_all);
        mJsRecy = (XRecyclerView) card_js.findViewById(R.id.recy);
        mJcRecy = (XRecyclerView) card_jc.findViewById(R.id.recy);
        mGadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mJS = (RadioButton) findViewById(R.id.radioButton_right);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mJC = (RadioButton) findViewById(R.id.radioButton_lift);
        mButton = (Button) findViewById(R.id.button);

        js_text.setText("你还没有卡券");
        jc_text.setText("您还没有卡券");
        title.setText("我的卡券");
        // Order matters: card_jc goes first, so pager index 0 is JC and index 1 is JS, matching
        // onPageSelected, onCheckedChanged and the activation callback.
        ArrayList<View> views = new ArrayList<>();
        views.add(card_jc);
        views.add(card_js);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops CallBack from running for replies that arrive after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checks the radio button for the swiped-to page: 0 is JC on the left, 1 is JS on the
        // right.
        switch (position) {
            case 0:
                mJC.setChecked(true);
                break;
            case 1:
                mJS.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moves the pager when a tab is tapped; together with onPageSelected this keeps the tab
        // and the page showing the same list.
        switch (checkedId) {
            case R.id.radioButton_lift:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radioButton_right:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

}
