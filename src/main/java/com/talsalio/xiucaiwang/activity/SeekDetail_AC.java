/*
 * Shows search results for one keyword on two swipeable pages, one for courses and one for series,
 * and lets the user search again from the top bar. The keyword arrives as the SearchKey extra.
 * getData sends a paged request, and the reply comes back through EventBus to CallBack, which
 * routes the first page to success and later pages to nextPage. success builds both lists and
 * their load-more listeners. Those listeners and setSearch share mPage, so both lists page
 * together on one request. The radio buttons and the ViewPager keep each other in step, and
 * setSearch also records the keyword in the stored History list.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.Teach_zhibo_AD;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.SearchBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *
 * 搜索展示界面
 *
* */

public class SeekDetail_AC extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private RadioButton mROneButton;
    private RadioButton mRTwoButton;
    private RadioGroup mGroup;
    private ImageView mBack;
    private ImageView mClear;
    private EditText mEdit;
    private ImageView mSeek;

    /**
     * Course rows on page 0. success replaces this list, and nextPage appends to it.
     */
    private List<SearchBean.DataBean.CourseBeanX.CourseBean> kechengList;
    private XRecyclerView kecheng;
    /**
     * Series rows on page 1. success replaces this list, and nextPage appends to it.
     */
    private List<SearchBean.DataBean.SeriesBeanX.SeriesBean> texunList;
    private XRecyclerView texun;

    private Teach_zhibo_AD adapter_tx;
    private Teach_zhibo_AD adapter_kc;
    /**
     * Page index shared by both lists, because one request returns courses and series together. It
     * starts at 1, setSearch resets it, and each load-more call increments it.
     */
    private int mPage = 1;
    private RelativeLayout mKcImg;
    private RelativeLayout mTxImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seekdetail_ac);
        // Registration is paired with the unregister in onDestroy; CallBack receives results only
        // while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be read before initView, which copies it into the search box.
        searchKEY = getIntent().getStringExtra("SearchKey");
        initView();
        getData(null);
        initlistener();
    }

    private void initlistener() {
        mBack.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mSeek.setOnClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears only from two characters up, so a one-character entry
                // keeps it hidden.
                if (s.length() > 1) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mClear.setVisibility(View.GONE);
                }
            }
        });
        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 and 1 are the Enter key code and the key-up action. Firing only on release
                // stops one press from searching twice. Returning false still lets the edit text
                // handle the key.
                if (keyCode == 66 && event.getAction() == 1) {
                    setSearch();
                }
                return false;
            }
        });
    }

    private void setSearch() {
        // A blank or whitespace-only entry shows a toast and sends no request.
        if (mEdit.getText().toString().trim().isEmpty()) {
            ToastUtilis.showToast("搜索内容不能为空");
        } else {
            searchKEY = mEdit.getText().toString().trim();
            // Restart paging and empty both lists before the new request, so the old rows vanish
            // while the reply is pending and success starts from page 1.
            mPage = 1;
            if (kechengList != null) kechengList.clear();
            if (texunList != null) texunList.clear();
            if(adapter_tx!=null){
                adapter_tx.notifyDataSetChanged();
            }
            if(adapter_kc!=null){
                adapter_kc.notifyDataSetChanged();
            }
            Gson gson = new Gson();
            // History is stored as a JSON array, oldest first. When nothing is stored the parse
            // yields null, and the else branch starts a new list.
            String history = MySharedPreferences.getString("History", "");
            ArrayList mGethistoryList = gson.fromJson(history, ArrayList.class);
            if (mGethistoryList != null) {
                // A keyword already in the list is not stored again and keeps its place.
                if (!mGethistoryList.contains(searchKEY)) {
                    // Trims only when more than 6 entries are stored. For example, 7 entries lose
                    // the oldest to leave 6, then the new key makes 7 again.
                    if (6 < mGethistoryList.size()) {
                        mGethistoryList.remove(0);
                    }
                    mGethistoryList.add(searchKEY);
                    MySharedPreferences.putString("History", gson.toJson(mGethistoryList));
                }
            } else {
                ArrayList<String> historyList = new ArrayList<>();
                historyList.add(searchKEY);
                MySharedPreferences.putString("History", gson.toJson(historyList));
            }
            getData(null);
        }
    }

    private String searchKEY;

    /**
     * code travels with the request and comes back as objects[2] in CallBack. null means a fresh
     * first page, and "TurnThePage" means append.
     */
    public void getData(String code) {
        //搜索数据
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("key", searchKEY);
        map.put("page_index", mPage + "");
        map.put("page_size", "10");
        new GetData().getNetWorkData(SearchBean.class, GlobalConstants.SEARCH2, map, code);
    }


    /**
     * Runs on the main thread because it touches views. Events from other requests are ignored by
     * the code check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] objects) {
        String code = (String) objects[0];
        if (GlobalConstants.SEARCH2.equals(code)) {
            SearchBean valve = (SearchBean) objects[1];
            String identification = (String) objects[2];
            if("TurnThePage".equals(identification)){
                nextPage(valve);
            }else {
                success(valve);
            }
        }
    }

    /**
     * Page counts round up: 23 courses give 23/10 = 2 with a remainder, so 3 pages, and exactly 10
     * series give 1 page. The larger count, 3 here, limits paging for both lists.
     */
    private void success(SearchBean valve) {
        //设置总页数
        int courseCount = Integer.parseInt(valve.getData().getCourse().getCourse_count());
        int seriesCount = Integer.parseInt(valve.getData().getSeries().getSeries_count());
        int allPage_kc=0;
        int allPage_tx=0;
        if (courseCount % 10 > 0) {
            allPage_kc = courseCount / 10 + 1;
        } else {
            allPage_kc= courseCount / 10 ;
        }
        if (seriesCount % 10 > 0) {
            allPage_tx = seriesCount / 10 + 1;
        } else {
            allPage_tx= seriesCount / 10 ;
        }
        int allpage ;
        if(allPage_tx>allPage_kc){
            allpage=allPage_tx;
        }else{
            allpage=allPage_kc;
        }
        kechengList = valve.getData().getCourse().getCourse();
        texunList = valve.getData().getSeries().getSeries();
        //设置是否还展示图片
        if (kechengList.size() <= 0) {
            mKcImg.setVisibility(View.VISIBLE);
        } else {
            mKcImg.setVisibility(View.GONE);
            LinearLayoutManager manager_ke = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            kecheng.setLayoutManager(manager_ke);
            kecheng.setFootViewText("知远，成就财务职业梦!", "没有更多了");
            kecheng.setLoadingMoreProgressStyle(25);
            kecheng.setPullRefreshEnabled(false);
            // Copied into a final local so the anonymous listener can read it.
            final int finalAllpage = allpage;
            kecheng.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    // mPage is incremented even when no page is left, so later load-more calls
                    // keep counting past the limit and only set no-more.
                    mPage++;
                    if(mPage<=finalAllpage){
                        getData("TurnThePage");
                    }else{
                        kecheng.setNoMore(true);
                    }
                }
            });
            adapter_kc = new Teach_zhibo_AD(SeekDetail_AC.this, R.layout.item_fenleicourse, kechengList, "sousuo_kecheng");
            kecheng.setAdapter(adapter_kc);
            adapter_kc.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    //课程点击事件
                    String mType = valve.getData().getCourse().getCourse().get(postion).getCourse_type();
                    // Type "2" opens the live detail and "1" the recorded course with COURSETYPE
                    // LUBO. Any other type does nothing.
                    if ("2".equals(mType)) {
                        // 直播
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put("COURSEID", valve.getData().getCourse().getCourse().get(postion).getId());
                        startActivity(LiveDetail_AC.class, map);
                    } else if ("1".equals(mType)) {
                        // 录播
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put("COURSETYPE", "LUBO");//课程界面传值
                        map.put("COURSEID", valve.getData().getCourse().getCourse().get(postion).getId());
                        startActivity(NewCourse_AC.class, map);
                    }

                }
            });
        }
        if (texunList.size() <= 0) {
            mTxImg.setVisibility(View.VISIBLE);
        } else {
            mTxImg.setVisibility(View.GONE);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            texun.setLayoutManager(layoutManager);
            texun.setFootViewText("知远，成就财务职业梦!", "没有更多了");
            texun.setLoadingMoreProgressStyle(25);
            texun.setPullRefreshEnabled(false);
            final int finalAllpage = allpage;
            texun.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    // Uses the same shared mPage and limit as the course list, so scrolling either
                    // list fetches the next page for both.
                    mPage++;
                    if(mPage<=finalAllpage){
                        getData("TurnThePage");
                    }else{
                        texun.setNoMore(true);
                    }
                }
            });

            adapter_tx = new Teach_zhibo_AD(SeekDetail_AC.this, R.layout.item_hotlist, texunList, "sousuo_texun");
            texun.setAdapter(adapter_tx);
            adapter_tx.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    //专辑点击事件
                    ArrayMap<String, String> map = new ArrayMap<>();
                    String mType = valve.getData().getSeries().getSeries().get(postion).getType();
                    // "pro" maps to JINENG and "course" to GANGWEI. Any other type opens the
                    // detail without a COURSETYPE.
                    if ("pro".equals(mType)) {
                        map.put("COURSETYPE", "JINENG");
                    } else if ("course".equals(mType)) {
                        map.put("COURSETYPE", "GANGWEI");
                    }
                    map.put("COURSEID", valve.getData().getSeries().getSeries().get(postion).getId());
                    startActivity(SpecialCourseDetail_AC.class, map);
                }
            });
        }
    }

    /**
     * Appends the new page to both lists, whichever list triggered it, then ends the loading
     * footer on both recyclers. The lists must already exist, because success sets them.
     */
    private void nextPage(SearchBean valve) {
        kechengList.addAll(valve.getData().getCourse().getCourse());
        texunList.addAll(valve.getData().getSeries().getSeries());
        if (adapter_kc != null) adapter_kc.notifyDataSetChanged();
        if (adapter_tx != null) adapter_tx.notifyDataSetChanged();
        texun.loadMoreComplete();
        kecheng.loadMoreComplete();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.search_back);
        mEdit = (EditText) findViewById(R.id.etKey);
        mSeek = (ImageView) findViewById(R.id.search_searchonclick);
        mClear = (ImageView) findViewById(R.id.ivClearSearchKey);
        mROneButton = (RadioButton) findViewById(R.id.seekdetail_buttone);
        mRTwoButton = (RadioButton) findViewById(R.id.seekdetail_butttwo);
        mGroup = (RadioGroup) findViewById(R.id.seekdetail_div);
        mViewPager = (ViewPager) findViewById(R.id.seekdetail_viewpager);
        // Both pages are inflated from the same layout, so each has its own empty-state image and
        // recycler under the same ids. Page 0 holds courses and page 1 holds series.
        View kc = LayoutInflater.from(this).inflate(R.layout.item_seek, null);
        View tx = LayoutInflater.from(this).inflate(R.layout.item_seek, null);
        mKcImg = (RelativeLayout) kc.findViewById(R.id.img_couse_all);
        mTxImg = (RelativeLayout) tx.findViewById(R.id.img_couse_all);
        kecheng= (XRecyclerView) kc.findViewById(R.id.recy);
        texun= (XRecyclerView)tx.findViewById(R.id.recy);
        // searchKEY is already set in onCreate, so the box opens with the incoming keyword.
        mEdit.setText(searchKEY);
        ArrayList<View> views = new ArrayList<>();
        views.add(kc);
        views.add(tx);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClearSearchKey:
                // Emptying the box also hides this button through the text watcher.
                mEdit.setText("");
                mEdit.requestFocus();
                break;
            case R.id.search_back:
                SeekDetail_AC.this.finish();
                break;
            case R.id.search_searchonclick:
                setSearch();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Paired with onPageSelected: a tapped button moves the pager, and a swipe checks the
        // matching button.
        switch (i) {
            case R.id.seekdetail_buttone:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.seekdetail_butttwo:
                mViewPager.setCurrentItem(1);
                break;
        }

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mROneButton.setChecked(true);
                break;
            case 1:
                mRTwoButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the register in onCreate, or events would reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
