/*
 * Lists the downloaded courses with storage usage and lets the user select and delete them.
 * onCreate finds the views, shows the storage figures and whether the edit button appears, and
 * wires the clicks; onResume then reloads all courses from the database into downloadList and
 * builds a fresh DownloadFragmentAdapter each time the screen comes back. Edit mode is held in
 * isOpen, toggled by the header button or a long press and passed to the adapter through setEdit
 * and selAllItem; select-all and delete in the bottom bar go through the same adapter.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.DownloadFragmentAdapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.domain.DownloadCourseBean;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.DaoManager;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.view.MyProgressBar;

import java.util.ArrayList;
import java.util.List;

//我的下载：已下载课程列表
public class MyDownloadCourse_AC extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mEditorText;
    private TextView mLeftButton;
    private TextView mRightButton;
    private TextView mTotalSpace;
    private MyProgressBar mProgressbar;
    private View mView;
    private LinearLayout mLin;
    /**
     * Recreated in every onResume; the handlers read this field at click time, so they reach the
     * current adapter.
     */
    private DownloadFragmentAdapter dfAdapter;
    /**
     * Edit (multi-select) state; it outlives onResume, which reapplies it to the new adapter.
     */
    private boolean isOpen = false;
    private ListView mListView;
    /**
     * Rebuilt from the database in every onResume and handed to the adapter.
     */
    private ArrayList<DownloadCourseBean> downloadList = new ArrayList<DownloadCourseBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_download_course);
        initView();
        initValue();
        setEvent();

    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.head_title_back);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mTitle.setText("我的下载");
        mEditorText = (TextView) findViewById(R.id.head_title_button);
        mTotalSpace = (TextView) findViewById(R.id.cache_size);
        mProgressbar = (MyProgressBar) findViewById(R.id.progress);
        mListView = (ListView) findViewById(R.id.itemshow_fgdownload_listview);
        TextView mNetWork = (TextView) findViewById(R.id.module_ni_tex);
        mNetWork.setText("童鞋，你还没有下载任何课程哦");
        // The module_user view replaces the list when the adapter has no rows; its button is
        // hidden below.
        mListView.setEmptyView(findViewById(R.id.module_user));
        mLin = (LinearLayout) findViewById(R.id.linearlayout_fgdownload_linl);
        mLeftButton = (TextView) findViewById(R.id.leftbutton_fgdownload_tw);
        mRightButton = (TextView) findViewById(R.id.rightbutton_fgdownload_tw);
        mView = findViewById(R.id.view_fgdownload_view);
        Button mSet = (Button) findViewById(R.id.module_ni_btn);
        mSet.setVisibility(View.GONE);
    }

    /**
     * Only sets the storage line and bar and whether the edit button shows; the list itself is
     * filled in onResume, which runs after onCreate.
     */
    private void initValue() {
        long totalSpaceL = SDCardUtils.getSDCardTotalSize();
        String totalSpace = Formatter.formatFileSize(MyApplication.getInstance(), totalSpaceL);
        long available = SDCardUtils.getSDCardAvailableSize();
        String newAvailable = Formatter.formatFileSize(MyApplication.getInstance(), available);
        mTotalSpace.setText("共" + totalSpace + " / " + "可用" + newAvailable);
        List<Course> courseList = new CourseDaoUtils(this).queryAllCourse();
        DaoManager.getInstance().closeConnection();
        if (courseList.size() != 0) {
            mEditorText.setVisibility(View.VISIBLE);
        } else {
            mEditorText.setVisibility(View.GONE);
        }
        int percent = SDCardUtils.getSDCardUsedPercent();
        mProgressbar.setProgress(percent);
    }


    private void setEvent() {
        mBack.setOnClickListener(this);
        mEditorText.setOnClickListener(this);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);

        // 为listview设置点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 编辑状态下勾选条目，否则交给适配器处理普通点击
                if (isOpen) {
                    dfAdapter.click(true, position);
                    // 当前是否已全选
                    Boolean isSelAll = dfAdapter.isSelAll();
                    // 根据全选状态更改全选按钮字样
                    if (isSelAll) {
                        mLeftButton.setText("取消全选");
                    } else {
                        mLeftButton.setText("全选");
                    }
                } else {
                    dfAdapter.click(false, position);
                }
            }

        });
        // 为listview设置长按事件
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 长按切换编辑状态

                if (isOpen) {
                    dfAdapter.setEdit(false);
                    mEditorText.setText("编辑");
                    mView.setVisibility(View.GONE);
                    mLin.setVisibility(View.GONE);

                } else {
                    dfAdapter.setEdit(true);
                    mEditorText.setText("取消");
                    mView.setVisibility(View.VISIBLE);
                    mLin.setVisibility(View.VISIBLE);

                }
                // 将当前的isOpen参数进行取反
                isOpen = !isOpen;
                // 调用DownloadFragmentAdapter的selAllItem方法，让条目显示集合选择控件
                dfAdapter.selAllItem(isOpen, mLeftButton, position);
                return true;
            }

        });
    }

    @Override
    protected void onResume() {
        // Clearing first keeps rows from doubling when the screen resumes again; each Course
        // becomes one DownloadCourseBean.
        downloadList.clear();
        List<Course> courseList = new CourseDaoUtils(this).queryAllCourse();
        for (int i = 0; i < courseList.size(); i++) {
            DownloadCourseBean courseBean = new DownloadCourseBean();
            // The id goes through its string form before parseInt, so an id beyond int range
            // throws NumberFormatException.
            courseBean.courseId = Integer.parseInt(String.valueOf(courseList.get(i).getId()));
            courseBean.title = courseList.get(i).getTitle();
            courseBean.img = courseList.get(i).getImgUrl();
            // count is the number of chapters linked to the course; all of these reads happen
            // before closeConnection below.
            courseBean.count = courseList.get(i).getChapters().size();
            courseBean.filesize = courseList.get(i).getCourseSize();
            downloadList.add(courseBean);
        }

        DaoManager.getInstance().closeConnection();
        dfAdapter = new DownloadFragmentAdapter(this, downloadList);
        mListView.setAdapter(dfAdapter);
        // Carry an open edit mode over to the rebuilt adapter.
        if (isOpen) {
            dfAdapter.setEdit(true);
            dfAdapter.selAllItem(true, mLeftButton, -1);
        }
        // With no courses the edit button and bar are hidden, while isOpen keeps its value.
        if (courseList.size() == 0) {
            mEditorText.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            mLin.setVisibility(View.GONE);
        }
        // super.onResume runs last, after the list has been rebuilt.
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;

            case R.id.head_title_button:

                // Leaving edit mode here hides the bar and relies on selAllItem with false;
                // entering also calls setEdit(true). Either way isOpen flips afterwards and
                // selAllItem gets -1 rather than a row position.
                if (isOpen) {
                    mEditorText.setText("编辑");
                    mView.setVisibility(View.GONE);
                    mLin.setVisibility(View.GONE);
                } else {
                    dfAdapter.setEdit(true);
                    mEditorText.setText("取消");
                    mView.setVisibility(View.VISIBLE);
                    mLin.setVisibility(View.VISIBLE);
                }

                isOpen = !isOpen;

                // 调用DownloadFragmentAdapter的selAllItem方法，让条目显示集合选择控件
                dfAdapter.selAllItem(isOpen, mLeftButton, -1);
                break;
            case R.id.leftbutton_fgdownload_tw:

                // 当前是否已全选
                Boolean isSelAll = dfAdapter.isSelAll();

                // 将全选状态取反
                dfAdapter.selAll(!isSelAll);
                // 根据全选状态更改全选按钮字样
                if (isSelAll) {
                    mLeftButton.setText("全选");
                } else {
                    mLeftButton.setText("取消全选");
                }
                break;
            case R.id.rightbutton_fgdownload_tw:

                //调用DownloadFragmentAdapter的delSelected方法，删除课程
                dfAdapter.delSelected(mView, mLin, mEditorText);
                break;
        }
    }

}
