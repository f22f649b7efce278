/*
 * Shows one teacher's live sessions, recorded courses, articles or Q&A threads in a paged list,
 * with the kind chosen by the "Type" extra. getData sends a request tagged with a code. CallBack
 * receives the reply on the main thread and routes it by that tag: an untagged reply builds the
 * list in success, and a "TurnThePage" reply is appended in nextPage. mPage is the shared page
 * counter; the load-more listener advances it and getData sends it. success must run before any
 * nextPage, because courseList and load are only created there.
 */
package com.talsalio.xiucaiwang.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.Teach_data_AD;
import com.talsalio.xiucaiwang.domain.TeachDataList;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachDetail_List_AC extends BaseActivity {

    private String mCourseId;
    private RecyclerView mRecy;
    private int mPage=1;
    private String mType;
    private int mLayout;
    private LoadMoreWrapper load;
    private List<TeachDataList.DataBean.DataListBean> courseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_teach_detail_list);
        // The guard keeps a second register call from failing if the activity is already
        // subscribed; onDestroy removes the subscription.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Intent intent=getIntent();
        mCourseId=intent.getStringExtra("COURSEID");
        ImageView mBack= (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitle= (TextView) findViewById(R.id.title);
        //根据类型设置请求类型、布局和标题
        switch (intent.getStringExtra("Type")){
            case "ZHIBO":
                mType="live";
                mLayout=R.layout.item_fenleicourse;
                mTitle.setText(getString(R.string.tadezhibo));
                break;
            case "LUBO":
                mType="course";
                mLayout=R.layout.item_fenleicourse;
                mTitle.setText(getString(R.string.tadekecheng));
                break;
            case "WENZHANG":
                mType="columns";
                mLayout=R.layout.iten_teach_wenzda;
                mTitle.setText(getString(R.string.tadewenzhang));
                break;
            case "WenDa":
                mType="Reply";
                mLayout=R.layout.iten_teach_wenzda;
                mTitle.setText("TA的问答");
                break;
        }
        mRecy = (RecyclerView) findViewById(R.id.recy);
        // A null code marks this as the first page, so CallBack sends the reply to success rather
        // than nextPage.
        getData(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化数据成功
    private void success(Object valve) {
        final TeachDataList teachBean= (TeachDataList) valve;
        LinearLayoutManager manager = new LinearLayoutManager(TeachDetail_List_AC.this, LinearLayoutManager.VERTICAL, false);
        mRecy.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // This is captured as final so the load-more listener compares against the page count from
        // the first reply only.
        final int pagetCount = teachBean.getData().getPageCount();
        mRecy.setLayoutManager(manager);
        // This list instance is kept so nextPage can add later pages to it.
        courseList = teachBean.getData().getDataList();
        Teach_data_AD adapter = new Teach_data_AD(TeachDetail_List_AC.this,mLayout,courseList,mType);

        //加载更多
        load = new LoadMoreWrapper(adapter);
        View loading = LayoutInflater.from(TeachDetail_List_AC.this).inflate(R.layout.item_footslayout, null);
        final TextView mNoNext = (TextView) loading.findViewById(R.id.no_next);
        load.setLoadMoreView(loading);

        load.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage is increased before the check and keeps rising past the last page. With
                // pageCount 3, pages 2 and 3 are requested; on the next call mPage is 4, so no
                // request is sent and the footer is changed instead.
                mPage++;
                if(mPage<=pagetCount) {
                    //下一页请求
                    getData("TurnThePage");
                }else {
                    // A count of zero or less means nothing could be paged, so the footer stays
                    // and shows "no more"; otherwise the footer is hidden once every page has
                    // loaded.
                    if (pagetCount<=0){mNoNext.setText("没有更多了");
                    }else {
                        mNoNext.setVisibility(View.GONE);
                    }
                }
            }
        });
        //适配器
        mRecy.setAdapter(load);
        adapter.setOnItemClickListener(new Teach_data_AD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // This is final because the permission callback in the Reply case fills it later.
                final ArrayMap<String,String> map=new ArrayMap<String, String>();
                switch (mType){
                    case "live":
                        map.put("COURSEID",teachBean.getData().getDataList().get(postion).getId());
                        startActivity(LiveDetail_AC.class,map);
                        break;
                    case "course":
                        map.put("COURSETYPE","LUBO");
                        map.put("COURSEID",teachBean.getData().getDataList().get(postion).getId());
                        startActivity(NewCourse_AC.class,map);
                        break;
                    case "columns":
                        map.put("COURSEID",teachBean.getData().getDataList().get(postion).getId());
                        map.put("Type","MJZL");
                        startActivity(FamousColumn_AC.class,map);
                        break;
                    case "Reply":
                        //动态权限
                        Acp.getInstance(TeachDetail_List_AC.this).request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE)
                                        .setDeniedMessage("需要麦克风、相机使用权限")
                                        .setDeniedCloseBtn("拒绝")
                                        .setDeniedSettingBtn("允许")
                                        .build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        map.put("Type","2");
                                        // The page to load is a thread URL built from WEB_URL,
                                        // "/tutor/threadview/", the item's thread id and a closing
                                        // slash. It is passed under the COURSEID key.
                                        map.put("COURSEID",GlobalConstants.WEB_URL+"/tutor/threadview/"+teachBean.getData().getDataList().get(postion).getThread_id()+"/");
                                        startActivity(TalsaLioWebView.class,map);
                                    }
                                    @Override
                                    public void onDenied(List<String> permissions) {
                                    }
                                });
                        break;
                }
            }
        });
    }
    //翻页成功
    private void nextPage(TeachDataList valve){
        // The new items are appended to the list created in success, then the wrapper is
        // refreshed. This fails if success has not yet set courseList and load.
        courseList.addAll(valve.getData().getDataList());
        load.notifyDataSetChanged();
    }
    //请求数据
    public void getData(String code){
        ArrayMap<String,String> map=new ArrayMap<String,String>();
        map.put("id",mCourseId);
        map.put("type",mType);
        // The page number is sent as a string, so mPage 2 becomes "2".
        map.put("page",""+mPage);
        new GetData().getNetWorkData(TeachDataList.class,GlobalConstants.TEACHERALLDATA,map,code);
    }
    //接收数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] Obj){
        String code= (String) Obj[0];
        Object valve=Obj[1];
        String identification= (String) Obj[2];
        if (GlobalConstants.TEACHERALLDATA.equals(code)) {
            if ("TurnThePage".equals(identification)) {
                //翻页数据
                nextPage((TeachDataList) valve);
            } else {
                success(valve);
            }
        }
    }
}
