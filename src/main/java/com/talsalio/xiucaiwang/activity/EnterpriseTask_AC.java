/*
 * Shows a company's tasks on three swipeable pages (in progress, not started and ended), each an
 * expandable, pull-to-refresh list of task groups with course entries as children. getData sends a
 * paged request for one task status, and the reply comes back later as an EventBus Object[] in
 * CallBack. CallBack routes it by status and by the "TurnThePage" code either to a replace handler
 * (first page or refresh) or to an append handler (next page). Each tab keeps its own page
 * counter, load-more flag and first-load flag, and the tabs share only the loading overlay, which
 * is hidden once all three have loaded. The RadioGroup and the ViewPager update each other so that
 * the checked tab, the visible page and the underline stay in step.
 */
package com.talsalio.xiucaiwang.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.FirmTaskAdapter;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.TaskBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CheckNewWork;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.MyExpandableListView_task;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *   企业任务
 */
public  class  EnterpriseTask_AC extends BaseActivity implements View.OnClickListener {

    private  ImageView mBack;
    private RelativeLayout mLoadBar;                                //加载部分
    /**
     * Panel made visible in place of the lists when the network check fails, either at start-up or
     * when the reload button is pressed.
     */
    private RelativeLayout mOverfReight;
    private Button mReloadButton;
    private RadioGroup mRG;
    /**
     * Underlines beneath the three tabs; the display methods keep exactly one of them visible.
     */
    private View mlineOne;
    private View mlineTwo;
    private View mlineThree;
    private RadioButton mRBOne;
    private RadioButton mRBTwo;
    private RadioButton mRBThree;
    private ViewPager mViewPager;
    private MyExpandableListView_task mUnderwayListview;            //进行中
    private MyExpandableListView_task mUnstartListview;             //未开始
    private MyExpandableListView_task mEndListview;                 //已结束
    /**
     * Data behind the three adapters. A first-page reply replaces the list, and the nextPage
     * methods add to it with addAll before notifying the adapter that was built from it.
     */
    private  List<TaskBean.DataBean.DataListBean> mUnDerWaylist;
    private  List<TaskBean.DataBean.DataListBean> mUnBeginList;
    private  List<TaskBean.DataBean.DataListBean> mEndList;
    private FirmTaskAdapter mUnDerWayAdapter;
    private FirmTaskAdapter  mUnBeginAdapter;
    private FirmTaskAdapter mEndAdapter;
    /**
     * One-based page numbers sent as page_index. Pull-to-refresh resets them to 1, and each
     * load-more raises them by one before sending, so with page 1 shown the next load-more asks
     * for page 2.
     */
    private int IndexUnderWay=1;
    private int IndexUnStart=1;
    private int IndexEnd=1;
    /**
     * True while a load-more request for that tab is waiting for its reply. loadMore does nothing
     * while the flag is set, so repeated end-of-list events send one request; handling any reply
     * for that tab clears it.
     */
    private boolean isLoadUnderWay=false;
    private boolean isLoadUnStart=false;
    private boolean isLoadEnd=false;

    /**
     * Set when a tab's first replacing reply arrives and never cleared. The loading overlay is
     * hidden only when the other two tabs' flags are already set, that is, after all three tabs
     * have loaded once.
     */
    private boolean isUnderWayOpen=false;
    private boolean isUnStartOpen=false;
    private boolean isEndOpen=false;
    /**
     * Registers with EventBus before any request is sent, so replies posted for GetData requests
     * reach CallBack. It then builds the views, requests the first page of all three tabs when the
     * network is available, and wires the listeners in either case.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task);

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //初始化控件
        initView();

        //获取网络状态
        if(CheckNewWork.isNetworkAvailable()){

            //加载未开始、进行中、已结束的任务
            getData("unStart",null);
            getData("start",null);
            getData("end",null);
        }else{

            //网络问题
            mOverfReight.setVisibility(View.VISIBLE);
        }
        //设置事件监听器
        setEvent();
    }

    //初始化控件
    @SuppressLint("NewApi")
    private void initView() {


        // Hides the header's collection and share buttons; this screen uses only the title and the
        // back button.
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView mTitle = (TextView)findViewById(R.id.head_title_bar);
        mBack = (ImageView)findViewById(R.id.head_title_back);
        mTitle.setText("企业任务");
        mLoadBar=(RelativeLayout)findViewById(R.id.loadreapplication_rel);
        mOverfReight=(RelativeLayout)findViewById(R.id.loadreapplication_load);
        mReloadButton=(Button)findViewById(R.id.loadreapplication_button);
        mRG=(RadioGroup)findViewById(R.id.module_gavt_rg);
        mRBOne=(RadioButton)findViewById(R.id.module_gavt_rg_rbone);
        mRBOne.setText("进行中");
        mRBTwo=(RadioButton)findViewById(R.id.module_gavt_rg_rbtwo);
        mRBTwo.setText("未开始");
        mRBThree=(RadioButton)findViewById(R.id.module_gavt_rg_rbthree);
        mRBThree.setText("已结束");
        findViewById(R.id.module_gavt_rg_vone).setVisibility(View.GONE);
        findViewById(R.id.module_gavt_rg_vtwo).setVisibility(View.GONE);
        LinearLayout mLin=(LinearLayout)findViewById(R.id.module_gavt_lin);
        mLin.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mlineOne=(View)findViewById(R.id.module_gavt_lin_vone);
        mlineTwo=(View)findViewById(R.id.module_gavt_lin_vtwo);
        mlineThree=(View)findViewById(R.id.module_gavt_lin_vthree);

        // Each page inflates its own module_firmtask layout with its own list, empty-view text and
        // hidden action button. An AdapterView shows its empty view whenever its adapter has no
        // items.
        mViewPager=(ViewPager)findViewById(R.id.module_gavt_vp);
        View underwayTask=LayoutInflater.from(this).inflate(R.layout.module_firmtask,null);
        mUnderwayListview=(MyExpandableListView_task)underwayTask.findViewById(R.id.module_ft);
        // Passing null removes the default expand/collapse arrow from the groups.
        mUnderwayListview.setGroupIndicator(null);
        TextView mNew=(TextView)underwayTask.findViewById(R.id.module_ni_tex);
        mNew.setText("当前无进行中企业的任务");

        mUnderwayListview.setEmptyView(underwayTask.findViewById(R.id.module_ft_in));
        Button mButton=(Button)underwayTask.findViewById(R.id.module_ni_btn);
        mButton.setVisibility(View.GONE);

        //未开始
        View unstartTask=LayoutInflater.from(this).inflate(R.layout.module_firmtask,null);
        mUnstartListview=(MyExpandableListView_task)unstartTask.findViewById(R.id.module_ft);
        mUnstartListview.setGroupIndicator(null);
        TextView mUnstarNew=(TextView)unstartTask.findViewById(R.id.module_ni_tex);
        mUnstarNew.setText("当前无未开始的企业任务");
        mUnstartListview.setEmptyView(unstartTask.findViewById(R.id.module_ft_in));
        Button mUStartButton=(Button)unstartTask.findViewById(R.id.module_ni_btn);
        mUStartButton.setVisibility(View.GONE);

        //已结束
        View endTask=LayoutInflater.from(this).inflate(R.layout.module_firmtask, null);
        mEndListview=(MyExpandableListView_task)endTask.findViewById(R.id.module_ft);
        mEndListview.setGroupIndicator(null);
        TextView mEndTex=(TextView)endTask.findViewById(R.id.module_ni_tex);
        mEndTex.setText("当前无已结束的企业任务");
        mEndListview.setEmptyView(endTask.findViewById(R.id.module_ft_in));
        Button mEndButton=(Button)endTask.findViewById(R.id.module_ni_btn);
        mEndButton.setVisibility(View.GONE);



        // The page order here (in progress, not started, ended) has to match the radio-button
        // order and the positions 0, 1 and 2 used by both tab listeners.
        ArrayList<View> mList=new ArrayList<>();
        mList.add(underwayTask);
        mList.add(unstartTask);
        mList.add(endTask);
        mViewPager.setAdapter(new ViewPagerAdapter(mList));
        RelativeLayout mRelative=(RelativeLayout)findViewById(R.id.module_gavt_ral);
        mRelative.setVisibility(View.GONE);
    }


    //控件事件监视
    public void onClick(View v) {

        switch (v.getId()){

            //页面关闭
            case R.id.head_title_back:
                finish();
                break;

            //重新加载数据
            case R.id.loadreapplication_button:
                // Repeats the three requests from onCreate with a null code, so the replies
                // replace the lists. It then re-runs setEvent, which installs the same listeners
                // again over the current ones.
                if(CheckNewWork.isNetworkAvailable()){

                    //加载未开始、进行中、已结束的任务
                    getData("unStart",null);
                    getData("start",null);
                    getData("end",null);
                }else{
                    mOverfReight.setVisibility(View.VISIBLE);
                }
                setEvent() ;

                break;

        }
    }

    //事件监听器
    private  void  setEvent(){

        //监听
        mBack.setOnClickListener(this);
        mReloadButton.setOnClickListener(this);
        // A radio check moves the pager, and a page change checks the matching radio, so the
        // underline follows whichever control the user touched.
        mRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    RadioGroup group, int checkedId) {
                switch(checkedId){

                    //进行中
                    case R.id.module_gavt_rg_rbone:
                        displayUnderway();
                        mViewPager.setCurrentItem(0);
                        break;

                    //未开始
                    case R.id.module_gavt_rg_rbtwo:
                        displayUnstart();
                        mViewPager.setCurrentItem(1);
                        break;

                    //已结束
                    case R.id.module_gavt_rg_rbthree:
                        displayEnd();
                        mViewPager.setCurrentItem(2);
                        break;

                    default:break;
                }
            }
        });

        //ViewPager改变监听器
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            public void onPageSelected(int position) {

                // Positions follow the order in which the pages were added in initView.
                switch (position){

                    //进行中
                    case 0:
                        displayUnderway();
                        mRBOne.setChecked(true);
                        break;

                    //未开始
                    case 1:
                        displayUnstart();
                        mRBTwo.setChecked(true);
                        break;

                    //已结束
                    case 2:
                        displayEnd();
                        mRBThree.setChecked(true);
                        break;
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        //监听进行中
        setUnderWayEvent();

        //未开始
        setUnStartEvent();

        //已结束
        setEndEvent();

    }


    /**
     * Wires the in-progress list. Group taps report the new state to the adapter, child taps open
     * a course screen, refresh and load-more drive paging, and at most one group is expanded at a
     * time.
     */
    private void setUnderWayEvent() {
        //分组点击事件
        mUnderwayListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Runs before the list toggles the group, so the adapter is told the state the
                // group is about to take: an expanded group is reported as false because it is
                // collapsing. Returning false lets the list perform the toggle itself.
                if(mUnderwayListview.isGroupExpanded(groupPosition)){
                    mUnDerWayAdapter.click(groupPosition, false);
                }else{
                    mUnDerWayAdapter.click(groupPosition, true);
                }
                return false;
            }
        });

        //group里的child点击事件
        mUnderwayListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The group position indexes the in-progress list and the child position indexes
                // that task's course list. Only course_type "1" (recorded) and course_type "3"
                // with type "1" (skill) or "2" (post) open a screen; any other value opens
                // nothing.
                TaskBean.DataBean.DataListBean.CourseBean minfo=mUnDerWaylist.get(groupPosition).getCourse().get(childPosition);
                ArrayMap<String,String> map=new ArrayMap<>();

                switch(minfo.getCourse_type()){

                    //录播课程
                    case"1":
                        map.put("COURSETYPE","LUBO");
                        map.put("COURSEID",minfo.getCourse_id());

                        startActivity(NewCourse_AC.class,map);
                        break;

                    //专项课程
                    case"3":
                        switch (minfo.getType()){

                            //技能课程
                            case"1":
                                map.put("COURSETYPE","JINENG");
                                map.put("COURSEID",minfo.getCourse_id());
                                // task_id is filled with the course id, the same value as
                                // COURSEID.
                                map.put("task_id",minfo.getCourse_id());
                                startActivity(SpecialCourseDetail_AC.class,map);
                                break;


                            case "2"://岗位专项课程
                                map.put("COURSETYPE","GANGWEI");
                                map.put("COURSEID",minfo.getCourse_id());
                                map.put("task_id",minfo.getCourse_id());
                                startActivity(SpecialCourseDetail_AC.class,map);
                                break;
                        }
                        break;

                    default:break;
                }
                // Hides any toast that is showing. Returning true marks the tap as handled by this
                // listener.
                ToastUtilis.cancelToast();
                return true;
            }
        });

        //　刷新监听
        mUnderwayListview.setOnRefreshListener(new MyExpandableListView_task.OnMyExpandableListView() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 with a null code, so CallBack replaces the
                // whole in-progress list.
                IndexUnderWay = 1;
                getData("start",null);
            }

            //加载更多
            @Override
            public void loadMore() {
                // Allows only one load-more at a time. The counter is raised before the request is
                // sent, and the flag stays set until success_Start or nextPage_Start handles the
                // reply.
                if(isLoadUnderWay==false){

                    IndexUnderWay+=1;
                    isLoadUnderWay=true;
                    getData("start","TurnThePage");
                }
            }
        });
        // 展开
        mUnderwayListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Collapses every other group whenever one expands, so at most one group stays open.
            // The loop bound comes from the adapter's group count.
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < mUnDerWayAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mUnderwayListview.collapseGroup(i);
                    }
                }
            }
        });

    }

    //未开始
    private  void  setUnStartEvent(){

        //分组点击事件
        mUnstartListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Same bookkeeping as the in-progress list: the adapter learns the state the group is
            // about to take, and returning false lets the list toggle it.
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if(mUnstartListview.isGroupExpanded(groupPosition)){
                    mUnBeginAdapter.click(groupPosition, false);
                }else{
                    mUnBeginAdapter.click(groupPosition, true);
                }
                return false;
            }
        });

        //二级目录点击事件
        mUnstartListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Tasks that have not started cannot be studied yet, so a child tap only shows a
            // notice and is consumed.
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                ToastUtilis.showToast("此任务还未开始，任务开始后才能学习");
                return true;
            }
        });

        // 刷新
        mUnstartListview.setOnRefreshListener(new MyExpandableListView_task.OnMyExpandableListView() {

            @Override
            public void onRefresh() {
                // Resets to page 1 and asks with a null code, so the not-started list is replaced.
                IndexUnStart = 1;
                getData("unStart",null);
            }

            //加载更多
            @Override
            public void loadMore() {
                // Guarded the same way as in-progress load-more: the counter is raised first and
                // isLoadUnStart blocks further requests until the reply is handled.
                if(isLoadUnStart==false){

                    IndexUnStart+=1;
                    isLoadUnStart=true;
                    getData("unStart","TurnThePage");
                }

            }
        });

        //展开事件
        mUnstartListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Keeps at most one not-started group expanded by collapsing every other group.
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < mUnBeginAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mUnstartListview.collapseGroup(i);
                    }
                }
            }
        });

    }

    /** 已结束事件监听器*/
    private  void  setEndEvent(){

        //分组点击事件
        mEndListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Reports the coming expanded state to the ended adapter, then lets the list toggle
            // the group.
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if(mEndListview.isGroupExpanded(groupPosition)){
                    mEndAdapter.click(groupPosition, false);
                }else{
                    mEndAdapter.click(groupPosition, true);
                }
                return false;
            }
        });

        //二级目录点击事件
        mEndListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Ended tasks open nothing; the tap shows a notice and is consumed.
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ToastUtilis.showToast("此任务已结束");
                return true;
            }
        });

        // 刷新
        mEndListview.setOnRefreshListener(new MyExpandableListView_task.OnMyExpandableListView() {

            @Override
            public void onRefresh() {
                // Resets to page 1 with a null code, so the reply replaces the ended list.
                IndexEnd = 1;
                getData("end",null);
            }

            @Override
            public void loadMore() {
                // Raises IndexEnd and sets the flag before requesting, so scrolling to the end
                // again before the reply arrives sends nothing.
                if(isLoadEnd==false){

                    IndexEnd+=1;
                    isLoadEnd=true;
                    getData("end","TurnThePage");
                }
            }
        });

        //展开事件
        mEndListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Collapses all other ended groups when one expands.
                for (int i = 0; i < mEndAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mEndListview.collapseGroup(i);
                    }
                }
            }
        });


    }

    /**
     * Builds a paged request for one status: task_status echoes the type, page_index is that tab's
     * counter and page_size is fixed at 10. Both type and code go to GetData and come back in the
     * reply for CallBack to route; code is null to replace and "TurnThePage" to append. Only
     * "unStart", "start" and "end" are passed in by this class.
     */
    private  void  getData(String type,String code){

        ArrayMap<String,String> map=new ArrayMap<>();
        String index;


        switch(type) {

            //未开始
            case "unStart":
                map.put("task_status",type);
                index = String.valueOf(IndexUnStart);
                break;

            //进行中
            case "start":
                map.put("task_status", type);
                index =String.valueOf(IndexUnderWay);
                break;

            //已结束
            case "end":
                map.put("task_status", type);
                index = String.valueOf(IndexEnd);
                break;
            default:index=null;
                break;
        }

        // For example, getData("end","TurnThePage") with IndexEnd at 3 sends task_status=end,
        // page_index=3 and page_size=10.
        map.put("page_index",index);
        map.put("page_size","10");
        new GetData().getNetWorkData(TaskBean.class,GlobalConstants.GETMYCOMPANYCOURSE,map,code,type);
    }

    /**
     * Receives every Object[] event on the main thread, so views can be updated directly. The
     * array is laid out as [url, bean, code, type]. Events for any other URL return before the
     * bean is cast, so replies meant for other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] objects){


        String Url=(String)objects[0];
        if(!GlobalConstants.GETMYCOMPANYCOURSE.equals(Url)){
            return;
        }
        TaskBean mTaskBean=(TaskBean)objects[1];
        String code=(String)objects[2];
        String mType=(String)objects[3];

        // Maps the echoed status to 0 for not started, 1 for in progress and 2 for ended; an
        // unknown status leaves -1 and nothing is done.
        int types=-1;
        if(GlobalConstants.GETMYCOMPANYCOURSE.equals(Url)){
            switch (mType){
                case "unStart":
                    types=0;
                    break;
                case "start":
                    types=1;
                    break;

                case "end":
                    types=2;
                    break;

                default:
                    types=-1;
                    break;
            }

            switch (types){
                //未开始
                case 0:

                    // Only the exact code "TurnThePage" appends; null or any other code replaces
                    // the list.
                    if("TurnThePage".equals(code)){
                        nextPage_unStart(mTaskBean);
                    }else{
                        success_unStart(mTaskBean);
                    }
                    break;
                //进行中

                case 1:
                    if("TurnThePage".equals(code)){
                        nextPage_Start(mTaskBean);
                    }else{
                        success_Start(mTaskBean);
                    }

                    break;
                //已结束

                case 2:
                    if("TurnThePage".equals(code)){
                        nextPage_End(mTaskBean);
                    }else{
                        success_End(mTaskBean);
                    }

                    break;
                default:break;
            }
        }
    }

    /**
     * Replaces the ended list and builds a new adapter over it. It then marks this tab as loaded
     * and hides the overlay if the in-progress and not-started tabs have already loaded. Clearing
     * isLoadEnd lets load-more run again after a refresh.
     */
    private void success_End(TaskBean mTaskBean) {
        isLoadEnd=false;
        mEndListview.onRefreshComplete(false);
        mEndList=mTaskBean.getData().getDataList();
        mEndAdapter=new FirmTaskAdapter(this,mEndList,"End");
        mEndListview.setAdapter(mEndAdapter);
        isEndOpen=true;
        if(isUnStartOpen&&isUnderWayOpen){
            mLoadBar.setVisibility(View.GONE);
        }
        mEndListview.onRefreshComplete(true);
        isLoadEnd=false;
    }

    /**
     * Adds the next page to the existing ended list and notifies the adapter; an empty page shows
     * a "no more data" notice instead. The flag is cleared either way so another load-more can be
     * sent.
     */
    private void nextPage_End(TaskBean mTaskBean) {
        List<TaskBean.DataBean.DataListBean> nextList=mTaskBean.getData().getDataList();
        if(nextList.size()>0){

            mEndList.addAll(nextList);
            mEndAdapter.notifyDataSetChanged();
        }else{
            ToastUtilis.showToast("没有更多数据了");
        }
        isLoadEnd=false;
    }

    /**
     * Same steps as success_End for the in-progress tab; here the overlay waits on the not-started
     * and ended flags.
     */
    private void success_Start(TaskBean mTaskBean) {
        isLoadUnderWay=false;
        mUnderwayListview.onRefreshComplete(false);
        mUnDerWaylist=mTaskBean.getData().getDataList();
        mUnDerWayAdapter=new FirmTaskAdapter(this,mUnDerWaylist,"UnderWay");
        mUnderwayListview.setAdapter(mUnDerWayAdapter);
        isUnderWayOpen=true;
        if(isUnStartOpen&&isEndOpen){
            mLoadBar.setVisibility(View.GONE);
        }
        mUnderwayListview.onRefreshComplete(true);
        isLoadUnderWay=false;
    }

    /**
     * Appends a further in-progress page, or shows the "no more data" notice when the page is
     * empty, then releases the load-more guard.
     */
    private void nextPage_Start(TaskBean mTaskBean) {
        List<TaskBean.DataBean.DataListBean> nextList=mTaskBean.getData().getDataList();
        if(nextList.size()>0){

            mUnDerWaylist.addAll(nextList);
            mUnDerWayAdapter.notifyDataSetChanged();
        }else{
            ToastUtilis.showToast("没有更多数据了");
        }
        isLoadUnderWay=false;

    }

    /**
     * Same steps as success_End for the not-started tab; here the overlay waits on the in-progress
     * and ended flags.
     */
    private void success_unStart(TaskBean mTaskBean) {
        isLoadUnStart=false;
        mUnstartListview.onRefreshComplete(false);
        mUnBeginList=mTaskBean.getData().getDataList();
        mUnBeginAdapter=new FirmTaskAdapter(this,mUnBeginList,"UnBegin");
        mUnstartListview.setAdapter(mUnBeginAdapter);
        isUnStartOpen=true;
        if(isUnderWayOpen&&isEndOpen){
            mLoadBar.setVisibility(View.GONE);
        }
        mUnstartListview.onRefreshComplete(true);
        isLoadUnStart=false;
    }

    /**
     * Appends a further not-started page, or shows the "no more data" notice when the page is
     * empty, then clears isLoadUnStart.
     */
    private void nextPage_unStart(TaskBean mTaskBean) {
        List<TaskBean.DataBean.DataListBean> nextList=mTaskBean.getData().getDataList();
        if(nextList.size()>0){

            mUnBeginList.addAll(nextList);
            mUnBeginAdapter.notifyDataSetChanged();
        }else{
            ToastUtilis.showToast("没有更多数据了");
        }
        isLoadUnStart=false;
    }

    //显示进行中
    private void displayUnderway(){

        // INVISIBLE rather than GONE keeps the hidden underlines' layout space, so the tab row
        // does not shift when the selection changes.
        mlineOne.setVisibility(View.VISIBLE);
        mlineTwo.setVisibility(View.INVISIBLE);
        mlineThree.setVisibility(View.INVISIBLE);
    }

    //显示未开始
    private void displayUnstart(){
        // Shows only the second underline, which matches page 1.
        mlineOne.setVisibility(View.INVISIBLE);
        mlineTwo.setVisibility(View.VISIBLE);
        mlineThree.setVisibility(View.INVISIBLE);
    }

    //显示已结束
    private void displayEnd(){
        // Shows only the third underline, which matches page 2.
        mlineOne.setVisibility(View.INVISIBLE);
        mlineTwo.setVisibility(View.INVISIBLE);
        mlineThree.setVisibility(View.VISIBLE);
    }

    //销毁页面
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops any reply that arrives after the activity is destroyed from reaching
        // CallBack.
        EventBus.getDefault().unregister(this);

    }
}
