/*
 * Shows the user's exercise records as a paged list and opens a result screen for a tapped record.
 * getData sends a page request through GetData. The reply comes back on the main thread in
 * CallBack, which reads the tag to pick one of two paths. success builds the list, adapter and
 * paging listener from a first page, and nextPage appends a later page to the same list. Tapping a
 * row requests that course's question card, and the card reply in CallBack starts TestResult_AC.
 * mPage and mDataList are shared across these steps.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.XRecyAdapter;
import com.talsalio.xiucaiwang.domain.ExerciseCardBean;
import com.talsalio.xiucaiwang.domain.QuestionBank;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 做题记录
 */

public class ExerciseRecord_AC extends BaseActivity {


    private XRecyclerView mRecy;
    /**
     * 1-based page index sent as page_index; refresh resets it to 1 and each load-more raises it
     * before the range check.
     */
    private int mPage = 1;
    /**
     * Rows shown by the list: success replaces it, nextPage appends to it, and row clicks read
     * course ids from it.
     */
    private List<QuestionBank.DataBean.RecordMakingBean> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_record);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mTitle.setText("做题记录");
        findViewById(R.id.head_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecy = (XRecyclerView) findViewById(R.id.recordRecy);
        // A null tag marks a first-page load, so CallBack sends the reply to success.
        getData(null);
    }

    /**
     * Runs for the first load and again for every refresh, each time making a new layout manager,
     * listener and adapter bound to the freshly returned list.
     */
    private void success(Object valve) {
        QuestionBank bean = (QuestionBank) valve;
        mDataList = bean.getData().getRecordMaking();
        // totalCount is parsed once per first-page reply; a non-numeric value throws
        // NumberFormatException. It is final so the load-more listener can compare against it.
        final int pageCount = Integer.parseInt(bean.getData().getTotalCount());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecy.setLayoutManager(linearLayoutManager);
        mRecy.setFootViewText("秀财，成就财务职业梦!", "没有更多了");
        mRecy.setLoadingMoreProgressStyle(25);
        mRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getData(null);
            }

            @Override
            public void onLoadMore() {
                // Example: after the first page mPage is 1; load-more makes it 2 and fetches only
                // if 2 <= pageCount, otherwise the footer switches to its no-more text while mPage
                // keeps the raised value.
                mPage = mPage + 1;
                if (mPage <= pageCount) {
                    getData("TurnThePage");
                } else {
                    mRecy.setNoMore(true);
                }
            }
        });
        XRecyAdapter adapter = new XRecyAdapter(this, R.layout.item_record_list, mDataList, "ExrciseList");
        mRecy.setAdapter(adapter);
        adapter.setOnItemClickListener(new XRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                ArrayMap<String, String> build = new ArrayMap<>();
                // the list has a header row, so positions are shifted by one
                build.put("course_id", mDataList.get(postion - 1).getCourse_id());
                new GetData().getNetWorkData(ExerciseCardBean.class, GlobalConstants.QUESTIONCARD, build);
            }
        });

    }

    /**
     * Appends a later page to the existing rows and redraws, then ends the load-more indicator.
     */
    private void nextPage(Object valve) {
        QuestionBank bean = (QuestionBank) valve;
        mDataList.addAll(bean.getData().getRecordMaking());
        mRecy.getAdapter().notifyDataSetChanged();
        mRecy.loadMoreComplete();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] eventbus) {
        // Event layout: [0] request key, [1] parsed response, [2] the tag given to getNetWorkData:
        // "TurnThePage" or null. QUESTIONCARD is sent without a tag, so its [2] is the raw reply,
        // the card JSON that TestResult_AC reads.
        String model = (String) eventbus[0];
        if (GlobalConstants.RECORDMAKING.equals(model)) {
            Object valve = eventbus[1];
            String success = (String) eventbus[2];
            // Clears the list's loading state before either path applies the new data.
            mRecy.reset();
            if ("TurnThePage".equals(success)) {
                nextPage(valve);
            } else {
                success(valve);
            }
        } else if (GlobalConstants.QUESTIONCARD.equals(model)){
            ArrayMap<String,String> build = new ArrayMap<>();
            // The raw card reply from eventbus[2] is passed on as the COURSETYPE extra.
            build.put("COURSETYPE",(String)eventbus[2]);
            startActivity(TestResult_AC.class,build);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so replies that arrive later are not delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * turnPage comes back as eventbus[2] in CallBack; page size is fixed at 10 rows.
     */
    private void getData(String turnPage) {
        ArrayMap<String, String> build = new ArrayMap<>();
        build.put("page_index", String.valueOf(mPage));
        build.put("page_size", "10");
        new GetData().getNetWorkData(QuestionBank.class, GlobalConstants.RECORDMAKING, build, turnPage);
    }
}
