/*
 * Builds the course home screen: a looping slide carousel with dot indicators, a horizontal topic
 * row, a horizontal category logo row and a list of category cards, all inside one pull-to-refresh
 * list whose header holds the first three. Data comes from three separate requests, or from their
 * last JSON replies saved in preferences, and every reply passes through homepager, which parses
 * it by a selector constant and binds the matching views. A single Handler drives the carousel by
 * moving the pager one page every 5000 ms. Touching the pager, refresh gestures and the view
 * teardown all cancel or restart that timer.
 */
package com.talsalio.xiucaiwang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.CourseFLActivity;
import com.talsalio.xiucaiwang.DetailsActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.SeekActivity;
import com.talsalio.xiucaiwang.TopicPage;
import com.talsalio.xiucaiwang.TopicSpecialitysPage;
import com.talsalio.xiucaiwang.adapter.HomePageAdapter;
import com.talsalio.xiucaiwang.adapter.LooperPagerAdapter;
import com.talsalio.xiucaiwang.adapter.RecyclerviewAdapterLogo;
import com.talsalio.xiucaiwang.adapter.RecyclerviewAdapterZt;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.domain.HomePageClassfive;
import com.talsalio.xiucaiwang.domain.HomePagerZT;
import com.talsalio.xiucaiwang.domain.SlideBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.RefreshListView;

import java.util.ArrayList;

public class CourseFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onAttach and used as the context for every view, preference, request and intent
	 * below, so onCreateView depends on attach having run first.
	 */
	private Activity mActivity;
	private View course_view;
	private RefreshListView mLisyView;
	private ProgressBar mBar;
	private LinearLayout mLinLay;
	private Button mSeek;
	private Button mButton;
	private ViewPager mViewPager;
	private LinearLayout mLinearLayout;
	/**
	 * Index of the dot that is currently enabled, so onPageSelected can disable it when the next
	 * page is selected.
	 */
	private int mPreviousPos;
	/**
	 * Number of slides in the last parsed carousel reply; it sets how many dots
	 * pageCarouselApparatus draws and is the modulus for mapping pager positions to dots.
	 */
	private int mImageViewSize;
	boolean isMoving;
	private ArrayList<SlideBean.L_URL_Data> l_url_data_list;
	private RecyclerView mLogoRec;
	private RecyclerView mTopic;
	private TextView mMore;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			int currentItem;
			if (!isMoving) {
				currentItem = mViewPager.getCurrentItem(); // 获取当前的页面
				mViewPager.setCurrentItem(++currentItem);
			}
			// Callers clear pending messages before sending a new one; without that, two chains
			// would run and the pager would move twice per period.
			mHandler.sendEmptyMessageDelayed(0, 5000);
		}
	};

	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so analytics counts the time this screen is visible.
		MobclickAgent.onPageStart("MainScreen");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDestroyView() {
		// Stops the self-rescheduling carousel message so the Handler no longer moves a pager
		// whose view has been destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	public void onDetach() {
		ToastUtilis.cancelToast();
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		course_view = View.inflate(mActivity, R.layout.course_fragment, null);
		initView();

		// Set to true by whichever request succeeds first, so it does not prove that all three
		// cache keys are stored; a missing key is read back as an empty string.
		boolean isCashe3 = UIUtils.getBoolean(mActivity, "isCashe3", false);// 展示数据标示是否有缓存

		// Offline, cached replies are shown if any exist; otherwise the retry layout is shown and
		// only its button is wired.
		if (!UIUtils.isNetworkAvailable(mActivity)) {
			// 没有可用的网络
			if (isCashe3) {
				// 有缓存
				mBar.setVisibility(View.GONE);
				homepager(homepagerOne, UIUtils.getString(mActivity,
						"heardCashe3", ""));
				homepager(homepagerTwo, UIUtils.getString(mActivity,
						"ztCashe3", ""));
				homepager(homepagerThree, UIUtils.getString(mActivity,
						"classificationCashe3", ""));
				setEvent();
				pageCarouselApparatus();// 轮播定时器
			} else {
				// 没有缓存
				mLinLay.setVisibility(View.VISIBLE);
				mBar.setVisibility(View.GONE);
				mButton.setOnClickListener(this);
			}
		} else {

			String token = UIUtils.getString(mActivity, "token", "");
			// The login check runs only when a token has been stored.
			if (!"".equals(token)) {
				InspectionEntry.isMuchLogin(mActivity, false);
			}

			// Online with a cache, the saved replies are shown and nothing is fetched here; fresh
			// data arrives only through pull-to-refresh.
			if (isCashe3) {
				mBar.setVisibility(View.GONE);
				homepager(homepagerOne, UIUtils.getString(mActivity,
						"heardCashe3", ""));
				homepager(homepagerTwo, UIUtils.getString(mActivity,
						"ztCashe3", ""));
				homepager(homepagerThree, UIUtils.getString(mActivity,
						"classificationCashe3", ""));
				setEvent();
				pageCarouselApparatus();// 轮播定时器
			} else {
				getClassificationInfo();// 获取分类
				getTopicInfo();// 获取专题
				circulationGetDataFromServer();// 获取轮播图
				// The dots drawn here number zero until the slide reply arrives, when homepager
				// sets the count and calls this method again.
				pageCarouselApparatus();// 轮播定时器
				setEvent();
			}
		}
		return course_view;
	}

	private void initView() {

		// The header is added to the list before any adapter is set, and it holds the pager, dot
		// row, both horizontal lists and the more link.
		View headerView = View.inflate(mActivity, R.layout.list_header, null);

		mBar = (ProgressBar) course_view
				.findViewById(R.id.bar_fgcourse_progressbar);
		mLinLay = (LinearLayout) course_view
				.findViewById(R.id.anew_fgcsourse_linearlayout);
		mButton = (Button) course_view.findViewById(R.id.btnOK_fgcourse_content);
		mLisyView = (RefreshListView) course_view
				.findViewById(R.id.course_listview_list);
		mSeek = (Button) course_view.findViewById(R.id.course_fragment_seek);

		mLisyView.addHeaderView(headerView);// 添加头部
		mViewPager = (ViewPager) headerView
				.findViewById(R.id.course_viewpager_head);
		mLinearLayout = (LinearLayout) headerView
				.findViewById(R.id.course_linearlayout_dot);
		mLogoRec = (RecyclerView) headerView
				.findViewById(R.id.course_fragment_logo);
		mTopic = (RecyclerView) headerView
				.findViewById(R.id.course_fragment_topic);
		mMore = (TextView) headerView.findViewById(R.id.course_fragment_more);

	}

	private void setEvent() {

		mMore.setOnClickListener(this);
		mSeek.setOnClickListener(this);
		mButton.setOnClickListener(this);

		mLisyView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			// 刷新数据
			public void onRefresh() {
				// All three requests are sent again on refresh; each success rebinds its section
				// and rewrites its cache entry.
				circulationGetDataFromServer();
				getClassificationInfo();
				getTopicInfo();
			} 

			@Override
			// 加载更多
			public void loadMore() {
				// Nothing is paged in, so loading more finishes at once.
				mLisyView.onRefreshComplete(true);
			}

			@Override
			public void mRTS() {
				// Clearing before sending keeps exactly one timer chain running after the list
				// signals this event.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendEmptyMessageDelayed(0, 5000);
			}

			@Override
			public void mRTSTwo() {
				mHandler.removeCallbacksAndMessages(null);
			}
		});

	}

	@Override
	public void onClick(View v) {

		// One listener serves the search button, the retry button and the more link, dispatched by
		// view id.
		int id = v.getId();
		switch (id) {
		case R.id.course_fragment_seek:

			ToastUtilis.cancelToast();
			startActivity(new Intent(mActivity, SeekActivity.class));
			break;
		case R.id.btnOK_fgcourse_content:
			// 重新加载
			boolean isNetwork = UIUtils.isNetworkAvailable(mActivity);
			if (isNetwork) {
				getClassificationInfo();// 获取分类
				getTopicInfo();// 获取专题
				circulationGetDataFromServer();// 获取轮播图
				setEvent();
				pageCarouselApparatus();// 轮播定时器
				mLinLay.setVisibility(View.GONE);
			} else {
				// 没有网络的情况
				ToastUtilis.showToast(mActivity,getString(R.string.network_error));
			}
			break;
		case R.id.course_fragment_more:

			startActivity(new Intent(mActivity, TopicPage.class));
			break;
		}
	}

	private void pageCarouselApparatus() {

		// Old dots are removed and the enabled index reset to 0, since this method runs again each
		// time the slide data is parsed.
		mLinearLayout.removeAllViews();
		mPreviousPos = 0;
		for (int i = 0; i < mImageViewSize; i++) {
			ImageView pointimage = new ImageView(mActivity);
			pointimage.setImageResource(R.drawable.point_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the first dot stays enabled; the others start disabled and are spaced 20 px
			// apart.
			if (i > 0) {
				params.leftMargin = 20;
				pointimage.setEnabled(false);
			}
			pointimage.setLayoutParams(params);
			mLinearLayout.addView(pointimage);
		}

		// Clearing first keeps a single timer chain when this method is called more than once.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(0, 5000);

		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			float moveX;
			float moveY;
			float moveXOld;
			float moveYOld;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					moveXOld = event.getRawX();
					moveYOld = event.getRawY();
					// 按下时重置移动位置，避免沿用上一次手势的坐标
					moveX = moveXOld;
					moveY = moveYOld;
					// The timer stops while a finger is down, so auto-advance does not fight the
					// user's swipe.
					mHandler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_MOVE:
					moveX = event.getRawX();
					moveY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					mHandler.removeCallbacksAndMessages(null);
					mHandler.sendEmptyMessageDelayed(0, 5000);
					// A release counts as a tap when the finger moved less than 15 px horizontally
					// since the press: press at x=100 and release at x=110 gives 10, which opens
					// the slide; release at x=130 gives 30, which is treated as a swipe.
					int dis_X = (int) Math.abs(moveXOld - moveX);
					if (dis_X < 15 && l_url_data_list != null
							&& !l_url_data_list.isEmpty()) {
						int currentItem = mViewPager.getCurrentItem();
						// The pager position runs past the slide count, so the modulus picks the
						// slide: position 9999 with 4 slides opens slide 3.
						int mPosition = currentItem % l_url_data_list.size();
						SlideBean.L_URL_Data l_URL_Data = l_url_data_list
								.get(mPosition);
						Intent intent = new Intent(mActivity,
								DetailsActivity.class);
						// The slide image and its content id are also saved to preferences besides
						// being passed as extras.
						UIUtils.putString(mActivity, "void_image",
								l_URL_Data.img_url);
						UIUtils.putString(mActivity, "courseid",
								l_URL_Data.content);
						intent.putExtra("id", l_URL_Data.content);
						intent.putExtra("title", l_URL_Data.name);
						ToastUtilis.cancelToast();
						startActivity(intent);
					}
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works after
				// this listener has read it.
				return false;
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// With no slides there are no dots, and the modulus below would divide by zero.
				if (mImageViewSize == 0) {
					return;
				}
				// Maps the position onto a dot and moves the enabled state from the previous dot
				// to this one, e.g. position 10001 with 4 slides enables dot 1.
				int pos = position % mImageViewSize;
				mLinearLayout.getChildAt(pos).setEnabled(true);
				mLinearLayout.getChildAt(mPreviousPos).setEnabled(false);
				mPreviousPos = pos;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 获取分类数据
	private void getClassificationInfo() {

		final HttpHelper httpUtils = new HttpHelper(mActivity);
		// On success the reply is bound and cached with the cache flag; on failure a network toast
		// is shown and the refresh is ended as failed, and the two other requests follow the same
		// pattern.
		httpUtils.send(GlobalConstants.FIRSTCATE, null, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jsonString = responseInfo.result;
						homepager(homepagerThree, jsonString);
						UIUtils.putString(mActivity, "classificationCashe3", jsonString);
						UIUtils.putBoolean(mActivity, "isCashe3", true);
					}

					@Override
					public void onFailure(HttpException e, String s) {

						e.printStackTrace();
						ToastUtilis.showToast(mActivity,mActivity.getString(R.string.network_error));
						mLisyView.onRefreshComplete(false);
					}
				});

	}

	// 获取专题
	private void getTopicInfo() {

		final HttpHelper httpUtils = new HttpHelper(mActivity);
		httpUtils.send(
				GlobalConstants.ZT,
				null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jsonString = responseInfo.result;
						homepager(homepagerTwo, jsonString);
						UIUtils.putString(mActivity, "ztCashe3", jsonString);
						UIUtils.putBoolean(mActivity, "isCashe3", true);

					}

					@Override
					public void onFailure(HttpException e, String s) {

						e.printStackTrace();
						ToastUtilis.showToast(mActivity,mActivity.getString(R.string.network_error));
						mLisyView.onRefreshComplete(false);
					}
				});

	}

	// 揭示轮播数据
	private void circulationGetDataFromServer() {
		// 获取网络数据

		final HttpUtils utils = new HttpUtils();
		// Unlike the other two requests, this one is sent directly as a POST with no parameters.
		utils.send(HttpRequest.HttpMethod.POST, GlobalConstants.SLIDE,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String looperJson = responseInfo.result;
						homepager(homepagerOne, looperJson);
						UIUtils.putString(mActivity, "heardCashe3", looperJson);
						UIUtils.putBoolean(mActivity, "isCashe3", true);

					}

					@Override
					public void onFailure(HttpException e, String s) {

						e.printStackTrace();
						ToastUtilis.showToast(mActivity,mActivity.getString(R.string.network_error));
						mLisyView.onRefreshComplete(false);

					}
				});

	}

	/**
	 * Selectors for homepager: carousel, topics and course categories, in that order.
	 */
	private final static int homepagerOne = 1;// 轮播图
	private final static int homepagerTwo = 2;// 专题
	private final static int homepagerThree = 3;// 课程分类

	private void homepager(int infoId, String jsonString) {

		// Any reply, cached or fresh and whether or not it parses, hides the progress bar and ends
		// the refresh as successful.
		mBar.setVisibility(View.GONE);
		mLisyView.onRefreshComplete(true);
		switch (infoId) {
		case homepagerOne:
			// 轮播
			SlideBean slideBean = (SlideBean) ToAnalyzeJson.CheckResult(
					mActivity, jsonString, SlideBean.class);
			// When parsing returns null, the carousel keeps its previous data and dots.
			if (slideBean != null) {

				l_url_data_list = slideBean.data;
				mImageViewSize = l_url_data_list.size();
				// Dots are rebuilt with the new count before the adapter is set, so the first
				// onPageSelected finds a dot for every slide.
				pageCarouselApparatus();
				if (mImageViewSize != 0) {
					LooperPagerAdapter looperAdapter = new LooperPagerAdapter(
							mActivity, l_url_data_list);
					mViewPager.setAdapter(looperAdapter);
					// Starting at 9999 means the first selected page maps to dot 9999 %
					// mImageViewSize, and the tap handler uses the same mapping.
					mViewPager.setCurrentItem(9999); // 一上来进行定位
				}
			}

			break;
		case homepagerTwo:

			final HomePagerZT ztBean = (HomePagerZT) ToAnalyzeJson.CheckResult(
					mActivity, jsonString, HomePagerZT.class);
			if (ztBean != null) {
				final RecyclerviewAdapterZt ztAdapter = new RecyclerviewAdapterZt(
						mActivity, ztBean.data);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
						mActivity, LinearLayoutManager.HORIZONTAL, false);
				mTopic.setAdapter(ztAdapter);
				mTopic.setLayoutManager(linearLayoutManager);
				ztAdapter
						.setOnItemClickListener(new RecyclerviewAdapterZt.OnItemClickListener() {

							@Override
							public void onItemLongClick(View arg0, int arg1) {
							}

							@Override
							public void onItemClick(View arg0, int postion) {

								Intent intent = new Intent(mActivity,
										TopicSpecialitysPage.class);
								// The clicked position indexes the same list the adapter was built
								// from, so the id sent matches the tapped item.
								intent.putExtra("zt_id", ztBean.data.get(postion).id);
								ToastUtilis.cancelToast();
								startActivity(intent);
							}
						});
			}
			break;
		case homepagerThree:

			final HomePageClassfive classificationBean = (HomePageClassfive) ToAnalyzeJson
					.CheckResult(mActivity, jsonString, HomePageClassfive.class);
			if (classificationBean != null) {
				// The same category list feeds both the card list below the header and the
				// horizontal logo row.
				HomePageAdapter honeAdapter = new HomePageAdapter(
						mActivity, classificationBean.data,
						R.layout.item_coursefragment_classcard);
				final RecyclerviewAdapterLogo logoAdapter = new RecyclerviewAdapterLogo(
						mActivity, classificationBean.data);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
						mActivity, LinearLayoutManager.HORIZONTAL, false);
				mLogoRec.setAdapter(logoAdapter);
				mLogoRec.setLayoutManager(linearLayoutManager);
				mLisyView.setAdapter(honeAdapter);
				logoAdapter
						.setOnItemClickListener(new RecyclerviewAdapterLogo.OnItemClickListener() {

							@Override
							public void onItemLongClick(View arg0, int arg1) {
							}

							@Override
							public void onItemClick(View arg0, int postion) {

								Intent intent = new Intent(mActivity,
										CourseFLActivity.class);
								intent.putExtra("id",
										classificationBean.data.get(postion).id);
								intent.putExtra("name",
										classificationBean.data.get(postion).name);
								// Besides the category id and name, the tapped position itself is
								// passed on.
								intent.putExtra("postion", postion);
								startActivity(intent);
							}
						});

			}
			break;

		}

	}

}
