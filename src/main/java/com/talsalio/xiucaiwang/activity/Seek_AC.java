/*
 * Search entry screen. It offers fixed hot keywords as tags in a flow layout, plus the saved
 * search history read from the History preference each time the screen starts. A typed search or a
 * history tap first records the keyword through addHistory, but a hot tag does not. Every search
 * hands the keyword to SeekDetail_AC through onClickSearchDetail, which also finishes this screen.
 * History is stored oldest first and shown newest first, so each write reverses the list back and
 * forth.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.DiffCallBack;
import com.talsalio.xiucaiwang.adapter.SearchAdapter;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/*
* 搜索界面
*
* */
public class Seek_AC extends BaseActivity implements View.OnClickListener {

    private TextView mTextTitle;
    private ImageView mBack;
    private EditText mKey;
    private ImageView mClear;
    /**
     * Holds the history as shown, newest first. It is null after a clear or when nothing is
     * stored, which makes addHistory start a new list.
     */
    private ArrayList mGethistoryList;
    private ImageView mSearchImg;
    private FlowLayout fy;
    private RecyclerView mRecy;
    private TextView mClearHistory;
    private SearchAdapter searchAdapter;
    private Gson gson;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back. A pending toast is cancelled before closing, and the event still
        // goes to super.
        if (event.getKeyCode() == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            ToastUtilis.cancelToast();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // History is reloaded on every start, so keywords saved elsewhere appear when the screen
        // returns to view.
        getHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        gson = new Gson();
        tvs = new LinkedList<TextView>();
        // Order matters: initValue fills tvs, which setEvent reads by index.
        initView();
        initValue();
        setEvent();
    }

    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.search_sousuotext);
        mBack = (ImageView) findViewById(R.id.search_back);
        mKey = (EditText) findViewById(R.id.etKey);
        mClear = (ImageView) findViewById(R.id.ivClearSearchKey);
        mSearchImg = (ImageView) findViewById(R.id.search_searchonclick);
        fy = (FlowLayout) findViewById(R.id.serarch_flowlayout);
        mRecy = (RecyclerView) findViewById(R.id.search_recyclerview);
        mClearHistory = (TextView) findViewById(R.id.search_clear);
    }

    /*
    * 热门搜索关键字
    *
    * */
    String[] texts = {"企业所得税", "资产", "固定资产", "税务", "成本",
            "营改增", "个人所得税", "报表", "股权", "出口退税"};
    private LinkedList<TextView> tvs = null;

    private void initValue() {
        int ranHeight;
        for (String text : texts) {
            // Heights and margins are given in dp and converted to pixels for the current screen.
            ranHeight = DPvsPX.dip2px(this, 30);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ranHeight);
            lp.setMargins(DPvsPX.dip2px(this, 10), DPvsPX.dip2px(this, 20), DPvsPX.dip2px(this, 10), 0);
            TextView tv = new TextView(this);
            tv.setPadding(DPvsPX.dip2px(this, 15), 0, DPvsPX.dip2px(this, 15), 0);
            tv.setTextColor(Color.parseColor("#333333"));//字体颜色
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); //字号
            tv.setText(text);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLines(1);
            tv.setBackgroundResource(R.drawable.bg_tag);
            // tvs keeps the tags in the same order as texts, so an index into texts finds its tag.
            tvs.add(tv);
            fy.addView(tv, lp);
        }
    }

    /*
    * 读取本地历史记录
    *
    * */
    private void getHistory() {
        // A stored empty string parses to null, and that path leaves the list empty without
        // changing the label.
        mGethistoryList = getHistoryList();
        if (mGethistoryList != null) {
            if (mGethistoryList.size() > 0) {
                mClearHistory.setText("清空搜索历史");
                // Stored order is oldest first. Reversing puts the latest search at the top.
                Collections.reverse(mGethistoryList);
                searchAdapter = new SearchAdapter(this);
                searchAdapter.setDatas(mGethistoryList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                mRecy.setAdapter(searchAdapter);
                mRecy.setLayoutManager(linearLayoutManager);
                searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion, String str) {
                        switch (view.getId()) {
                            case R.id.item_searcher_text:
                                // An empty entry shows a toast instead of searching.
                                if (!"".equals(str)) {
                                    addHistory(str);
                                    searchAdapter.notifyDataSetChanged();
                                    onClickSearchDetail(str);
                                } else {
                                    ToastUtilis.showToast("搜索关键字不能为空");
                                }
                                break;
                            case R.id.item_seracherImgclear:
                                // After removal, rows below shift up. For example, deleting
                                // position 0 of three leaves two, and rows 0–1 are refreshed so
                                // their stored positions match again.
                                mGethistoryList.remove(postion);
                                searchAdapter.notifyItemRemoved(postion);
                                if (postion != mGethistoryList.size()) {
                                    searchAdapter.notifyItemRangeChanged(postion, mGethistoryList.size() - postion);
                                }
                                if (mGethistoryList.size() == 0) {
                                    mClearHistory.setText("没有历史记录");
                                }
                                // The stored history is rewritten after each single delete, oldest first
                                // as stored; the shown list is newest first.
                                Collections.reverse(mGethistoryList);
                                MySharedPreferences.putString("History", gson.toJson(mGethistoryList));
                                Collections.reverse(mGethistoryList);
                                break;
                        }
                    }
                });
            } else {
                mClearHistory.setText("没有历史记录");
            }
        }

    }

    /**
     * Existing keywords are neither moved nor duplicated. For a new one, the shown list is
     * reversed in place back to oldest first, trimmed by one when it holds more than 6, appended
     * and saved. So up to 7 entries remain.
     */
    private void addHistory(String str) {
        if (mGethistoryList != null) {
            if (!mGethistoryList.contains(str)) {
                Collections.reverse(mGethistoryList); // back to the stored order, oldest first
                if (6 < mGethistoryList.size()) {
                    mGethistoryList.remove(0);
                }
                mGethistoryList.add(str);
                MySharedPreferences.putString("History", gson.toJson(mGethistoryList));
            }
        } else {
            ArrayList<String> historyList = new ArrayList<>();
            historyList.add(str);
            MySharedPreferences.putString("History", gson.toJson(historyList));
        }
    }

    /**
     * Stored values are JSON strings, so entries come back as strings in a raw list. An empty
     * stored value gives null.
     */
    private ArrayList getHistoryList() {
        String history = MySharedPreferences.getString("History", "");
        return gson.fromJson(history, ArrayList.class);
    }

    private void setEvent() {
        mBack.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mClearHistory.setOnClickListener(this);
        // Relies on tvs already holding one tag per entry of texts.
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            tvs.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String searchKey = tvs.get(position).getText().toString();
                    if (!"".equals(searchKey)) {
                        onClickSearchDetail(searchKey);
                    } else {
                        ToastUtilis.showToast("搜索关键字不能为空");
                    }

                }
            });
        }
        mKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mClear.setVisibility(View.GONE);
                }
            }
        });
        mKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key release (66, action 1). The result is false, so the edit text still
                // gets the key.
                if (keyCode == 66 && event.getAction() == 1) {
                    String searchKey = mKey.getText().toString().trim();
                    if (!"".equals(searchKey)) {
                        addHistory(searchKey);
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                        onClickSearchDetail(searchKey);
                    } else {
                        ToastUtilis.showToast("搜索关键字不能为空");
                    }

                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClearSearchKey:
                mKey.setText("");
                mKey.requestFocus();
                break;
            case R.id.search_back:
                finish();
                break;
            case R.id.search_clear:
                if (searchAdapter != null) {
                    // Diffing the current list against an empty one animates each row's removal.
                    // The adapter's data is then emptied to match.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(mGethistoryList, new ArrayList<String>()), true);
                    diffResult.dispatchUpdatesTo(searchAdapter);
                    searchAdapter.setDatas(new ArrayList<String>());
                }
                // Storing an empty string makes the next read return null, so the next search
                // starts a new history.
                MySharedPreferences.putString("History", "");
                mGethistoryList = null;
                mClearHistory.setText("没有历史记录");
                break;
            case R.id.search_searchonclick:
                if (!"".equals(mKey.getText().toString().trim())) {
                    addHistory(mKey.getText().toString().trim());
                    onClickSearchDetail(mKey.getText().toString().trim());
                } else {
                    ToastUtilis.showToast("搜索关键字不能为空");
                }
                break;
        }
    }

    /**
     * The box is cleared before leaving. Finishing means that going back from the results does not
     * return to this screen.
     */
    private void onClickSearchDetail(String key) {
        Intent intent = new Intent(Seek_AC.this, SeekDetail_AC.class);
        intent.putExtra("SearchKey", key);
        mKey.setText("");
        startActivity(intent);
        finish();
    }
}
