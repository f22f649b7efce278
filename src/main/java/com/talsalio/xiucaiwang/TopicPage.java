/*
 * Shows a paged list of topics in a RefreshListView, loading ten per request from the ZT endpoint.
 * onCreate binds the views and, when the network is down, shows a retry panel whose button later
 * loads data and wires the listeners; otherwise it loads page 1 and wires them at once.
 * Pull-to-refresh reloads page 1 and replaces the adapter, while load-more appends the next page
 * to topicList. page_index and isloadmore are shared between the two requests, and tapping a row
 * opens TopicSpecialitysPage with that topic's id.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.adapter.TopicPageAdapter;
import com.talsalio.xiucaiwang.domain.HomePagerZT;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.RefreshListView;

import java.util.ArrayList;

/**
 * 展示专题的列表信息
 *
 */
public class TopicPage extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView mBack;
    private ImageView mSeek;
    private LinearLayout mLin;
    private RefreshListView mListView;
    /**
     * 加载数据
     */
    private Button mButton;
    /**
     * 专题信息集合
     */
    private ArrayList<HomePagerZT.TopicInto> topicList;
    /**
     * 加载更多的页数
     */
    private int page_index = 1;
    /**
     * Guards loadMore so only one next-page request runs at a time; both callbacks of getNextPage
     * clear it.
     */
    private boolean isloadmore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicpage);
        initView();
        // Offline, only the retry button and the back arrow get listeners; list and search wiring
        // waits until a retry in onClick finds the network.
        if (!UIUtils.isNetworkAvailable(this)) {
            mLin.setVisibility(View.VISIBLE);
            mButton.setOnClickListener(this);
            mBack.setOnClickListener(this);
        } else {
            getTopicInfo();
            setEvent();
        }


    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.topicpage_back);
        mSeek = (ImageView) findViewById(R.id.topicpage_seek);
        mListView = (RefreshListView) findViewById(R.id.topicpage_list);
        mLin = (LinearLayout) findViewById(R.id.topicpage_linearlayout);
        mButton = (Button) findViewById(R.id.btnOK_topicpage_content);


    }

    private void setEvent() {
        mBack.setOnClickListener(this);
        mSeek.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void mRTS() {

            }

            @Override
            public void mRTSTwo() {

            }

            @Override
            public void onRefresh() {
                // Refresh always goes back to page 1 through getTopicInfo.
                getTopicInfo();
            }

            @Override
            public void loadMore() {
                // Example: page_index 1 becomes 2 and page 2 is requested; if that request fails,
                // getNextPage sets it back to 1 so the next load-more asks for page 2 again.
                if (!isloadmore) {
                    page_index++;
                    isloadmore = true;
                    getNextPage();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topicpage_back:
                this.finish();
                break;
            case R.id.topicpage_seek:
                startActivity(new Intent(this, SeekActivity.class));
                break;
            case R.id.btnOK_topicpage_content:
                // The retry re-checks the network; when it is up, the panel is hidden, page 1 is
                // loaded and the remaining listeners are wired.
                if (!UIUtils.isNetworkAvailable(this)) {
                    ToastUtilis.showToast(this, getString(R.string.network_error));
                } else {
                    mLin.setVisibility(View.GONE);
                    this.getTopicInfo();
                    setEvent();
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.topicpage_list:

                Intent intent = new Intent(this, TopicSpecialitysPage.class);
                intent.putExtra("zt_id", topicList.get(position).id);
                ToastUtilis.cancelToast();
                startActivity(intent);
                break;
        }
    }

    /**
     * 请求网络数据
     */
    public void getTopicInfo() {
        HttpHelper httpUtils = new HttpHelper(this);
        RequestParams parmes = new RequestParams();
        // Always asks for page 1 with size 10, whatever page_index holds.
        parmes.addBodyParameter("page_index", "1");
        parmes.addBodyParameter("page_size", "10");
        httpUtils.send(GlobalConstants.ZT, parmes, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                HomePagerZT ztBean = (HomePagerZT) ToAnalyzeJson.CheckResult(TopicPage.this, jsonString, HomePagerZT.class);
                // A fresh adapter replaces the old one, and page_index is reset to 1 so the next
                // load-more asks for page 2.
                topicList = ztBean.data;
                TopicPageAdapter topicAdapter = new TopicPageAdapter(TopicPage.this, topicList, R.layout.item_topicpage);
                mListView.setAdapter(topicAdapter);
                mListView.onRefreshComplete(true);
                page_index = 1;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtilis.showToast(TopicPage.this, getString(R.string.network_error));
                mListView.onRefreshComplete(false);

            }
        });

    }

    /**
     * 发送到服务器,加载更多
     */
    public void getNextPage() {
        // loadMore has already advanced page_index before this call.
        String s = String.valueOf(page_index);
        HttpHelper httpUtils = new HttpHelper(this);
        RequestParams parmes = new RequestParams();
        parmes.addBodyParameter("page_index", s);
        parmes.addBodyParameter("page_size", "10");
        httpUtils.send(GlobalConstants.ZT, parmes, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 取消加载任务
                isloadmore = false;
                String jsonString = responseInfo.result;

                HomePagerZT nextBean = (HomePagerZT) ToAnalyzeJson.CheckResult(TopicPage.this, jsonString, HomePagerZT.class);
                ArrayList<HomePagerZT.TopicInto> nextList = nextBean.data;
                //判断是否有下一页
                if (nextList.size() > 0) {
                    // 假如有下一页了
                    for (int i = 0; i < nextList.size(); i++) {
                        // Rows are appended to the same topicList object the adapter was built
                        // with in getTopicInfo.
                        topicList.add(nextList.get(i));
                    }
                } else {
                    ToastUtilis.showToast(TopicPage.this, "没有更多数据了!");
                }
                mListView.onRefreshComplete(true);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // 允许再次加载更多
                isloadmore = false;
                // Undoes the increment made in loadMore so a retry asks for the same page.
                page_index--;
                e.printStackTrace();
                ToastUtilis.showToast(TopicPage.this, getString(R.string.network_error));
                mListView.onRefreshComplete(false);
            }

        });

    }
}
