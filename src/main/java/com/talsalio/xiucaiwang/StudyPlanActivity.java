/*
 * Shows the user's course progress as a paged, pull-to-refresh list with an edit mode for
 * selecting and deleting entries. progressGetDataFromServer loads page 1 and, when the status is
 * 0, builds a new beabList and a new StudyPlanAdapter. progressNextPage fetches later pages and
 * appends them through processNextPageJson. page_index and isloadmore coordinate that paging.
 * isOpen tracks edit mode, which the edit button and a long press both toggle the same way.
 * Selection, select-all and deletion are left to the adapter, and this class keeps the left button
 * label in step with it.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.adapter.StudyPlanAdapter;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.MyCourseBean;
import com.talsalio.xiucaiwang.domain.StudyPlanBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.RefreshListView;

import java.util.ArrayList;

public class StudyPlanActivity extends Activity {
	private ImageView mBackBtn;									//返回
	private RefreshListView mListView;							//列表
	private StudyPlanAdapter spAdapter;							//适配器
	private ArrayList<StudyPlanBean> beabList;					//课程数据
	private TextView mTextBtn;									//编辑键
	private TextView mLeftButton;								//左键
	private TextView mRightButton;								//右键
	private LinearLayout mLinel;								//线性布局
	private View view_view;										//view
	private  RelativeLayout mImg;								//无数据布局
	/**
	 * True while edit mode is on. Both the edit button and a long press toggle it, and a
	 * successful first-page load forces it back to false.
	 */
	private boolean isOpen;	
	/**
	 * The last page asked for. It is set back to 1 after a first-page load, raised before a
	 * next-page request and lowered again if that request fails.
	 */
	private int page_index = 1;
	/**
	 * Stops a second next-page request from starting while one is still pending.
	 */
	private boolean isloadmore = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key and still passes the event to super, so Back still closes the screen.
		ToastUtilis.cancelToast();
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studyplan);
		// 获取数据
		progressGetDataFromServer();
		initView();
		initListener();
	}

	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.arrows_back:
				ToastUtilis.cancelToast();
				finish();
				break;
			case R.id.title_right_btn:// 编辑
				// Leaving edit mode hides the divider and the bottom bar; entering edit mode shows
				// them and relabels the button as cancel.
				if (isOpen == true) {
					mTextBtn.setText("编辑");
					view_view.setVisibility(View.GONE);
					mLinel.setVisibility(View.GONE);
					spAdapter.setEdit(false);
				} else {
					mTextBtn.setText("取消");
					view_view.setVisibility(View.VISIBLE);
					mLinel.setVisibility(View.VISIBLE);
					spAdapter.setEdit(true);
				}
				isOpen = !isOpen;
				// Passes -1 where the long-press path passes the pressed row's position.
				spAdapter.selAllItem(isOpen, -1, mLeftButton);
				break;
			case R.id.leftbutton_studyplan_tw:
				// Reads the state before inverting it, so the label shows the opposite action. If
				// everything was selected, the button now offers select-all again.
				Boolean isSelAll = spAdapter.isSelAll();
				spAdapter.selAll(!isSelAll);
				if (isSelAll) {
					mLeftButton.setText("全选");
				} else {
					mLeftButton.setText("取消全选");
				}
				break;
			case R.id.rightbutton_studyplan_tw:
				// Passes the empty-state layout, the divider, the bottom bar and the edit button
				// to the adapter for the deletion.
				spAdapter.delSelected(mImg,view_view,mLinel,mTextBtn);
				break;
			}
		}
	};

	private void initListener() {
		mTextBtn.setOnClickListener(clickListener);
		mBackBtn.setOnClickListener(clickListener);
		mLeftButton.setOnClickListener(clickListener);
		mRightButton.setOnClickListener(clickListener);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnItemLongClickListener(itemLongClickListener);
		mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			// 下拉刷新
			public void onRefresh() {
				// 请求网络数据
				progressGetDataFromServer();
			}

			// 加载更多
			@Override
			public void loadMore() {
				// Example: with page_index 1, this sets it to 2 and requests page 2. A failure
				// sets it back to 1, so the next loadMore asks for page 2 again.
				if (isloadmore == false) {
					page_index++;
					isloadmore = true;
					progressNextPage();
				}
			}

			@Override
			public void mRTS() {
			}

			@Override
			public void mRTSTwo() {
			}
		});
	}

	/**
	 * 加载更多
	 */
	protected void progressNextPage() {
		String index = String.valueOf(page_index);
		RequestParams parmes = new RequestParams();
		parmes.addBodyParameter("page_index", index);
		parmes.addBodyParameter("page_size", "10");
		HttpHelper httpUtils = new HttpHelper(this);
		httpUtils.send(GlobalConstants.MY, parmes,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result_conjectureyoulike = responseInfo.result;
						processNextPageJson(result_conjectureyoulike);
						// The refresh is marked complete even when processNextPageJson returned
						// early without adding anything.
						mListView.onRefreshComplete(true);
						isloadmore = false;
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						ToastUtilis.showToast(StudyPlanActivity.this, getString(R.string.network_error));
						mListView.onRefreshComplete(false);
						// Undoes the increment made in loadMore so the same page is asked for next
						// time.
						page_index--;
						isloadmore = false;
					}
				});
	}

	/**
	 * 解析json数据
	 */
	protected void processNextPageJson(String result_conjectureyoulike) {
		Gson gson = new Gson();
		MyCourseBean courseBean2 = gson.fromJson(result_conjectureyoulike,
				MyCourseBean.class);
		// Returns if nothing parsed or no first page has been loaded yet, because the list and
		// adapter only come from progessChapterJSON. Unlike that method, this one does not check
		// the response status.
		if (courseBean2 == null || courseBean2.data == null || beabList == null || spAdapter == null) {
			return;
		}
		ArrayList<MyCourseBean.SET_Data> data2 = courseBean2.data;
		if (data2.size() > 0) {
			for (int i = 0; i < data2.size(); i++) {
				StudyPlanBean studyPlanBean = new StudyPlanBean();
				studyPlanBean.img = data2.get(i).banner_url;
				studyPlanBean.size = data2.get(i).complete_rate;
				studyPlanBean.time = data2.get(i).last_learn_time;
				studyPlanBean.title = data2.get(i).title;
				studyPlanBean.course_id = data2.get(i).id;
				beabList.add(studyPlanBean);
			}

		} else {
			// An empty page is reported as the end of the data, but the adapter is still notified
			// and page_index stays raised.
			ToastUtilis.showToast(this, "没有更多数据了");
		}
		spAdapter.notifyDataSetChanged();
		// Newly added rows arrive unselected, so the button is reset to offer select-all.
		mLeftButton.setText("全选");
	}

	/**
	 * 给页面赋值
	 */
	private void initValue() {
		mTextBtn.setText("编辑");
		// An empty list shows the no-data layout and hides the edit button.
		if (beabList.size() != 0) {
			mImg.setVisibility(View.GONE);
			mTextBtn.setVisibility(View.VISIBLE);
		} else {
			mImg.setVisibility(View.VISIBLE);
			mTextBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 标题
		TextView mPageTitle = (TextView) findViewById(R.id.title_navbar_tv);
		// 编辑键
		mTextBtn = (TextView) findViewById(R.id.title_right_btn);
		// 返回
		mBackBtn = (ImageView) findViewById(R.id.arrows_back);
		// 列表
		mListView = (RefreshListView) findViewById(R.id.list_studyplan_lv);
		// 编辑键左键
		mLeftButton = (TextView) findViewById(R.id.leftbutton_studyplan_tw);
		// 编辑键右键
		mRightButton = (TextView) findViewById(R.id.rightbutton_studyplan_tw);
		// 线性布局
		mLinel = (LinearLayout) findViewById(R.id.linearlayout_studyplan_linl);
		// view——view
		view_view = findViewById(R.id.view_studyplan_view);
		// 无数据布局
		mImg = (RelativeLayout) findViewById(R.id.img_studyplan_relativelayout);
		mPageTitle.setText("学习进度");
	}

	/**
	 * 请求数据
	 */
	private void progressGetDataFromServer() {
		HttpHelper http = new HttpHelper(getBaseContext());
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", "1");
		params.addBodyParameter("page_size", "10");
		http.send(GlobalConstants.MY, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				ToastUtilis.showToast(StudyPlanActivity.this,
						getString(R.string.network_error));
				mListView.onRefreshComplete(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String courseJson = responseInfo.result;
				progessChapterJSON(courseJson);
				// Set back to 1 so that the next loadMore asks for page 2.
				page_index = 1;
				mListView.onRefreshComplete(true);
				// Edit mode is dropped and the bottom bar hidden on every success.
				// progessChapterJSON also resets the edit button text through initValue when the
				// status is 0.
				isOpen=false;
				mLinel.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 解析并填充数据
	 */
	protected void progessChapterJSON(String courseJson) {
		Gson gson = new Gson();
		// The body is parsed twice: first as CommonResult to check the status, then as
		// MyCourseBean for the data.
		CommonResult commm = gson.fromJson(courseJson, CommonResult.class);
		if(commm.getStatus() == 0){
			MyCourseBean courseBean = gson.fromJson(courseJson, MyCourseBean.class);
			int status = courseBean.status;
			String message = courseBean.message;
			if (status == 0) {
				ArrayList<MyCourseBean.SET_Data> data = courseBean.data;
				// Each successful first-page load replaces the list and the adapter, which
				// discards pages added by loadMore and any selection.
				beabList = new ArrayList<StudyPlanBean>();
				for (int i = 0; i < data.size(); i++) {
					StudyPlanBean studyPlanBean = new StudyPlanBean();
					studyPlanBean.img = data.get(i).banner_url;
					studyPlanBean.size = data.get(i).complete_rate;
					studyPlanBean.time = data.get(i).last_learn_time;
					studyPlanBean.title = data.get(i).title;
					studyPlanBean.course_id = data.get(i).id;
					beabList.add(studyPlanBean);
				}
				initValue();
				spAdapter = new StudyPlanAdapter(this, beabList);
				mListView.setAdapter(spAdapter);
			} else if ("1001".equals(message)) {
				ToastUtilis.showToast(this, "请选择您要删除的课程");
			} 
		}
	}

	/**
	 * 单击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Uses the click position directly as an index into beabList and passes edit mode so
			// the adapter decides what the click does.
			spAdapter.click(isOpen, arg2, beabList.get(arg2).course_id,
					beabList.get(arg2).img, beabList.get(arg2).title);
			Boolean isAll = spAdapter.isSelAll();
			if (isAll) {
				mLeftButton.setText("取消全选");
			} else {
				mLeftButton.setText("全选");
			}
		}
	};

	/**
	 * 长按事件
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int positon, long arg3) {
			// 下拉时不响应长按
			if (!mListView.getIsPull()) {
				if (isOpen == true) {
					mTextBtn.setText("编辑");
					view_view.setVisibility(View.GONE);
					mLinel.setVisibility(View.GONE);
					spAdapter.setEdit(false);
				} else {
					mTextBtn.setText("取消");
					view_view.setVisibility(View.VISIBLE);
					mLinel.setVisibility(View.VISIBLE);
					spAdapter.setEdit(true);
				}
				isOpen = !isOpen;
				spAdapter.selAllItem(isOpen, positon, mLeftButton);
			}
			// Returning true consumes the long press, so onItemClick does not also fire for it.
			return true;
		}
	};

}
