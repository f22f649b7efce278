/*
 * Shows the downloaded chapters of one course, whose id arrives as the string extra "courseid",
 * together with storage usage, and keeps each row's progress live. onCreate registers for
 * EventBus, then initView finds the views, initValue loads the course and its chapters from the
 * database into chaptetrList and wires the list, and initListener attaches the header and
 * bottom-bar clicks. Edit (multi-select) mode is held in isOpen and shared by the list listeners,
 * the header button, the delayed Timer-to-Handler toggle and the adapter calls. Download events
 * arrive through CallBack, which patches matching entries in chaptetrList and redraws the list.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.Business.DownloadInfo;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.GaodunCourseDownloadListAdapter;
import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.tool.ChapterDaoUtils;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.DaoManager;
import com.talsalio.xiucaiwang.tool.MyThread;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.view.MyProgressBar;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownloadChapter_AC extends BaseActivity implements View.OnClickListener {

	/**
	 * One DownloadInfo per chapter row, in the order the query returned them; the adapter is built
	 * on this list and progress updates address entries by their index in it.
	 */
	LinkedList<DownloadInfo> chaptetrList = new LinkedList<DownloadInfo>();
	/**
	 * Set once in onCreate; used for the course and chapter queries, for filtering download events
	 * and for the course screen link.
	 */
	private int courseId;
	private ImageView mBack, mCourseImg;
	private TextView mTitle, mCompile;
	private TextView mCourseTitle, mGross;
	private ListView mListview;
	private View mView;
	private LinearLayout mSet;
	private TextView mLeftButton, mRightButton;
	private MyProgressBar mBar;
	private RelativeLayout mTitleAll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_download_chapter);
		//注册Eventbus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// parseInt throws NumberFormatException if the extra is missing or not a decimal number,
		// so the caller has to pass the id as a numeric string.
		courseId = Integer.parseInt(getIntent().getStringExtra("courseid"));
		// Order matters: initValue and initListener both use the views that initView looks up.
		initView();
		initValue();
		initListener();

	}

	private void initView() {
		//头部
		mBack = (ImageView) findViewById(R.id.head_title_back);
		mTitle = (TextView) findViewById(R.id.head_title_bar);
		mCompile = (TextView) findViewById(R.id.head_title_button);
		mTitleAll = (RelativeLayout) findViewById(R.id.title_all);
		//课程
		mCourseImg = (ImageView) findViewById(R.id.img);
		mCourseTitle = (TextView) findViewById(R.id.title);
		mGross = (TextView) findViewById(R.id.cache_size);
		//章节
		mListview = (ListView) findViewById(R.id.content_atdownloadvid_lw);
		//编辑
		mView = findViewById(R.id.view_atdownloadvid_view);
		mSet = (LinearLayout) findViewById(R.id.linearlayout_atdownloadvid_linl);
		mLeftButton = (TextView) findViewById(R.id.leftbutton_atdownloadvid_tw);
		mRightButton = (TextView) findViewById(R.id.rightbutton_atdownloadvid_tw);
		mBar = (MyProgressBar) findViewById(R.id.progress);
	}

	/**是否处于编辑（多选）状态*/
	private boolean isOpen;
	/**章节列表适配器*/
	private GaodunCourseDownloadListAdapter adapterGaoDun;
	/**延迟切换为编辑状态的计时器*/
	private Timer mCardTimer;

	/**
	 * Fills the storage line and bar, the course header and the chapter list, then installs the
	 * list's click handlers; every chapter is copied into a DownloadInfo before the DaoManager
	 * connection is closed.
	 */
	private void initValue() {
		mTitle.setText("我的下载");
		long totalSpaceL = SDCardUtils.getSDCardTotalSize();
		String totalSpace = Formatter.formatFileSize(getApplicationContext(), totalSpaceL);

		long available = SDCardUtils.getSDCardAvailableSize();
		String newAvailable = Formatter.formatFileSize(getApplicationContext(), available);
		mGross.setText("共" + totalSpace + " / 可用" + newAvailable);
		int percent = SDCardUtils.getSDCardUsedPercent();
		mBar.setProgress(percent);

		// The result is used without a null check, so a course row has to exist for courseId.
		Course coureInfo = new CourseDaoUtils(this).queryCourseById(courseId);
		Glide.with(this).load(coureInfo.getImgUrl())
				.bitmapTransform(new RoundedCornersTransformation(this, 10, 5))
				.placeholder(R.mipmap.imgbg)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(mCourseImg);
		mCourseTitle.setText(coureInfo.getTitle());
		ChapterDaoUtils cdu = new ChapterDaoUtils(this);
		List<Chapter> chapters = cdu.queryChapterByQueryBuilder(courseId);
		// Copies each chapter's stored state, saved progress, download fields and size into a row
		// object for the adapter.
		for (Chapter chapter : chapters) {
			DownloadInfo notice = new DownloadInfo();
			notice.currentState = chapter.getType();
			notice.name = chapter.getTitle();
			notice.id=String.valueOf(chapter.getId());
			notice.currentPos=chapter.getDownload_progress();
			notice.downloadUrl = chapter.getDownload_url();
			notice.course_id = chapter.getCourse_id();
			notice.video_id = chapter.getVideo_id();
			notice.key=chapter.getKey();
			notice.iv=chapter.getIv();
			notice.length=chapter.getLength();
			notice.banner_url=chapter.getDownload_url();
			notice.size=chapter.getSize();
			notice.code_rate = chapter.getCode_rate();
			chaptetrList.add(notice);
		}
		DaoManager.getInstance().closeConnection();

		adapterGaoDun = new GaodunCourseDownloadListAdapter(this, chaptetrList);
		mListview.setAdapter(adapterGaoDun);
		// 为listview设置点击事件
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The adapter receives the current isOpen along with the row; the select-all label
				// is then re-synced from isSelAll whether or not edit mode is on.
				adapterGaoDun.click(isOpen,position);
				// 当前是否已全选
				Boolean isSelAll = adapterGaoDun.isSelAll();

				// 根据全选状态更改全选按钮字样
				if (isSelAll) {
					mLeftButton.setText("取消全选");
				} else {
					mLeftButton.setText("全选");
				}
				return;
			}
		});
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				//长按条目  让移动编辑条出现  并且让条目可以多选
				if(!isOpen) {
					cancelCardTimer();
					if (isOpen) {
                        mCompile.setText("编辑");
                        mView.setVisibility(View.GONE);
                        mSet.setVisibility(View.GONE);
                    } else {
                        mCompile.setText("取消");
                        mView.setVisibility(View.VISIBLE);
                        mSet.setVisibility(View.VISIBLE);
                    }
                    isOpen = !isOpen;
                    adapterGaoDun.notifyDataSetChanged();

                    //调用GaodunCourseDownloadListAdapter的selAllItem方法，让条目显示集合选择控件
                    adapterGaoDun.selAllItem(isOpen, mLeftButton);
                    // Marks the long-pressed row after selAllItem has run with isOpen now true.
                    adapterGaoDun.click(isOpen,position);

                    return true;
				}
				return true;

			}

		});

	}

	private void initListener() {
		mCompile.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mTitleAll.setOnClickListener(this);
	}

	/**
	 * Receives the message posted by the edit button's TimerTask on the main thread. Only a
	 * message whose obj is the current mCardTimer counts; one from a timer already cancelled or
	 * replaced finds mCardTimer null or different and is dropped, so a late fire cannot flip
	 * isOpen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null || msg.obj != mCardTimer) {
				return;
			}
			// Clears the timer first so the edit button no longer sees a pending toggle, then
			// flips isOpen, which the button left false while showing the bar.
			cancelCardTimer();
			isOpen = !isOpen;
			adapterGaoDun.notifyDataSetChanged();

			//调用GaodunCourseDownloadListAdapter的selAllItem方法，让条目显示集合选择控件
			adapterGaoDun.selAllItem(isOpen, mLeftButton);
		}
	};

	/**
	 * Stops the pending 500 ms timer and also removes every queued message and callback from
	 * mHandler, covering a fire that has already reached the queue; with no timer pending it only
	 * clears the queue.
	 */
	private void cancelCardTimer() {
		if (mCardTimer != null) {
			mCardTimer.cancel();
			mCardTimer = null;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_title_back://返回
				finish();
				break;
			case R.id.head_title_button://编辑

				// A tap while in edit mode, or while the delayed toggle is still pending, cancels
				// it and restores the normal view; the pending check keeps a quick double tap from
				// hiding the bar while isOpen is flipped to true later.
				if (isOpen || mCardTimer != null) {
					cancelCardTimer();
					mCompile.setText("编辑");
					mView.setVisibility(View.GONE);
					mSet.setVisibility(View.GONE);
					isOpen = false;
					adapterGaoDun.notifyDataSetChanged();
					adapterGaoDun.selAllItem(isOpen, mLeftButton);
					break;
				}
				// Entering edit mode takes two steps: the bar appears and the list scrolls to its
				// end now, and isOpen flips only when the timer fires 500 ms later through
				// mHandler.
				mCompile.setText("取消");
				mView.setVisibility(View.VISIBLE);
				mSet.setVisibility(View.VISIBLE);
                mListview.smoothScrollToPosition(chaptetrList.size());
                // 滚动到底部后延迟切换为编辑状态
                mCardTimer = new Timer();
                // Final copy captured by the task, so the message carries the identity of this
                // particular timer for handleMessage to compare with mCardTimer.
                final Timer cardTimer = mCardTimer;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendMessage(
                                mHandler.obtainMessage(0, cardTimer));
                    }
                };
                mCardTimer.schedule(task, 500);
				break;
			case R.id.leftbutton_atdownloadvid_tw://全选

				// 当前是否已全选
				Boolean isSelAll = adapterGaoDun.isSelAll();

				// 将全选状态取反
				adapterGaoDun.selAll(!isSelAll);
				// 根据全选状态更改全选按钮字样
				if (isSelAll) {
					mLeftButton.setText("全选");
				} else {
					mLeftButton.setText("取消全选");
				}
				break;
			case R.id.rightbutton_atdownloadvid_tw://删除

				//调用GaodunCourseDownloadListAdapter的delSelected方法，删除选中条目
				adapterGaoDun.delSelected(mView, mSet, mCompile, this);

				break;
			case R.id.title_all:
				// finish() only marks this screen to close; the course screen still starts, given
				// COURSETYPE LUBO and this courseId in the map passed to startActivity.
				finish();
				ArrayMap<String, String> map = new ArrayMap<String, String>();
				map.put("COURSETYPE", "LUBO");
				map.put("COURSEID", String.valueOf(courseId));
				startActivity(NewCourse_AC.class, map);
				break;
		}
	}

	/**
	 * Delivered on the main thread for each posted DownloadInfo. Course and chapter ids are
	 * compared through their string forms, so courseId 12 matches a course_id of 12 whatever its
	 * numeric type. An isType event passes state -1 so only progress and size change; otherwise
	 * the event's currentState is stored as well. Every row with a matching id is updated.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void CallBack(DownloadInfo downloadInfo) {
		if(String.valueOf(courseId).equals(String.valueOf(downloadInfo.course_id))){
            if (downloadInfo.isType) {
                for (int i = 0; i < chaptetrList.size(); i++) {
                    if (String.valueOf(chaptetrList.get(i).id).equals(downloadInfo.id)) {
                        // size is truncated to long and currentPos to int before they are stored.
                        float size = downloadInfo.size;
                        refreshUIOnMainThread((int) downloadInfo.currentPos,i,(long)size,-1);
                    }
                }
            } else {
                for (int i = 0; i < chaptetrList.size(); i++) {
                    if (String.valueOf(chaptetrList.get(i).id).equals(downloadInfo.id)) {
                        float size = downloadInfo.size;
                        int state = downloadInfo.currentState;
                        refreshUIOnMainThread((int) downloadInfo.currentPos,i,(long)size,state);

                    }
                }
            }
        }
	}

    /**
     * Writes the new progress, the state unless it is -1, and the size into the entry at index,
     * then redraws the list.
     */
    private void refreshUIOnMainThread(final int currentPos, final int index, final long filesize, final int state) {
        MyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chaptetrList.get(index).currentPos = currentPos;
                if(state!=-1) {
                    chaptetrList.get(index).currentState = state;
                }
                chaptetrList.get(index).size = filesize;
                // setData receives the same list the adapter was built with.
                adapterGaoDun.setData(chaptetrList);
                adapterGaoDun.notifyDataSetChanged();
            }
        });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//解除注册
		EventBus.getDefault().unregister(this);
		// Drops any pending delayed toggle so mHandler never touches the adapter after the
		// activity is destroyed.
		cancelCardTimer();
	}

}
