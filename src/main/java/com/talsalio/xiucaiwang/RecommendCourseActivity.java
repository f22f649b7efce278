/*
 * Shows a paged list of recommended courses loaded from RECOMMEND with the stored token, a page
 * index and a page size. pageIndex is shared state: pull-to-refresh resets it to 1, and load-more
 * increments it. The request callbacks either replace or append rows, and they step the index back
 * when a later page fails. Tapping a row saves the course's banner URL and id to preferences and
 * opens DetailsActivity. The back key instead reopens UserInformationActivity_AS with the two
 * extras this screen was started with.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.adapter.RecommendCourseAdapter;
import com.talsalio.xiucaiwang.domain.RecommendCourseBean;
import com.talsalio.xiucaiwang.domain.RequestResult;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.RefreshListView;

import java.util.ArrayList;

public class RecommendCourseActivity extends Activity {
	Context context;
	ImageView ivBack;
	TextView tvTitle,tvFinish;
	RefreshListView list;
	HttpHelper httpHelper;
	ArrayList<RecommendCourseBean> dataList;
	RecommendCourseAdapter adapter;
	/**
	 * 1-based page number sent as page_index. If loading page 3 fails, it drops back to 2, so the
	 * next load-more asks for page 3 again.
	 */
	int pageIndex = 1;
	int pageSize = 10;

	private String stringExtra;
	private String code;

	/**
	 * The back key opens UserInformationActivity_AS with the two extras this screen received,
	 * then finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(RecommendCourseActivity.this, UserInformationActivity_AS.class);
			intent.putExtra("talsalio", stringExtra);
			intent.putExtra("meFragmentCode",code);
			ToastUtilis.cancelToast();
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_recommend_course );

		context = this;
		initView();
		setEvent();
		Intent mintent=getIntent();
		stringExtra = mintent.getStringExtra("talsalio");
		code = mintent.getStringExtra("meFragmentCode");

		// httpHelper has to exist before setData runs, since setData sends through it.
		httpHelper = new HttpHelper( context );
		setData();

		list.setOnRefreshListener( new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				setData();
			}

			@Override
			public void loadMore() {
				pageIndex++;
				setData();
			}

			@Override
			public void mRTS() {

			}

			@Override
			public void mRTSTwo() {

			}
		} );

		list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 ) {
				RecommendCourseBean bean = dataList.get( arg2 );
				Intent intent = new Intent(context, DetailsActivity.class);
				// The banner URL and id go into preferences under void_image and courseid, and the
				// id is also passed as the "id" extra.
				UIUtils.putString(context,"void_image",bean.banner_url);
				UIUtils.putString(context,"courseid",bean.id);
				intent.putExtra("id",bean.id);
				ToastUtilis.cancelToast();
				startActivity( intent );
			}
		} );

	}

	private void setData() {
		// Without a stored token, no request is sent. The screen opens LoginActivity and finishes
		// instead.
		String token = UIUtils.getString(getApplicationContext(), "token","");
		if("".equals(token)){
			ToastUtilis.cancelToast();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",token);
		params.addBodyParameter( "page_index", pageIndex + "" );
		// Both paging values are sent as decimal strings, for example page_index "2" and page_size
		// "10".
		params.addBodyParameter( "page_size", pageSize + "" );
		httpHelper.send( GlobalConstants.RECOMMEND, params, new RequestCallBack<String>() {

			@Override
			public void onFailure( HttpException arg0, String arg1 ) {
				ToastUtilis.showToast(context,getString(R.string.network_error));
				// Page 1 is never decremented, so a failed refresh keeps the index at 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				list.onRefreshComplete(true);
			}
			@Override
			public void onSuccess( ResponseInfo<String> arg0 ) {
				// When CommonResultCheck rejects the body, a load-more page number is stepped back
				// before onRefreshComplete is called.
				if(CommonResultCheck.CheckResult(context,arg0.result)) {
					Gson gson = new Gson();
					RequestResult<ArrayList<RecommendCourseBean>> result = gson.fromJson(arg0.result, new TypeToken<RequestResult<ArrayList<RecommendCourseBean>>>() {
					}.getType());
					ArrayList<RecommendCourseBean> data = result.getData();
					// Page 1 replaces dataList and installs a new adapter, so a refresh drops old
					// rows. Later pages are appended to the same list the adapter holds and then
					// announced with notifyDataSetChanged.
					if (pageIndex == 1) {
						dataList = data;
						adapter = new RecommendCourseAdapter(context, dataList);
						list.setAdapter(adapter);
					} else {
						dataList.addAll(data);
						adapter.notifyDataSetChanged();
						// A short page, such as 7 rows when pageSize is 10, is taken as the end
						// and only triggers a toast. It does not block further load-more calls.
						if (data.size() < pageSize) {
							ToastUtilis.showToast(context, "没有更多数据了");
						}
					}
				} else if (pageIndex > 1) {
					pageIndex--;
				}
				// Runs on every success path, accepted or rejected, so the list's refresh/load
				// indicator is always reset.
				list.onRefreshComplete(true);

			}
		} );
	}

	private void initView(){
		ivBack = (ImageView) findViewById( R.id.arrows_back );
		tvTitle = (TextView) findViewById( R.id.title_navbar_tv );
		tvTitle.setText( "猜你喜欢" );
		list = (RefreshListView) findViewById( R.id.list );
		tvFinish = (TextView) findViewById( R.id.tvFinish );
	}

	private void setEvent(){
		ivBack.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				finish();
			}
		} );
		// Both extra values lead to finish(), so this link only closes the screen.
		tvFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("fanhui".equals(stringExtra)||"code".equals(code)){
					finish();
				}else {
					finish();
				}
			}
		});
	}
}
