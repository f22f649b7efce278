/*
 * Lists industries parsed from the JSON string passed in the "Json" intent extra, coloring orange
 * the row whose id matches the saved "UserBusinessID" preference. Tapping a row colors it, saves
 * its id and name to preferences and closes the screen. initView must run before initValue because
 * initValue sets the content view's title and adapter; the click listener is attached afterwards.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.domain.GetuserinfoBean;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;

import java.util.ArrayList;

/**
 * Description 设置行业选择activity
 * 
 */
public class TradeActivity extends Activity {
	private ListView listView;
	/**
	 * Assigned only when the response status is 0; the adapter reads it directly.
	 */
	private ArrayList<GetuserinfoBean.Data.BUS> mBusiness;
	private TextView mTitle;
	/**
	 * Defaults to "" when nothing is saved, so the equals call in getView has a non-null receiver.
	 */
	private String mUserBusinessID;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes explicitly on back press and still passes the event to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			TradeActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValue();

		// 选中行业后保存并返回
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view
						.findViewById(R.id.text_ituserinformation_textview);
				// Colors the tapped row right before the screen closes.
				textView.setTextColor(Color.parseColor("#FF7745"));
				// No header view, so position indexes mBusiness directly.
				UIUtils.putString(TradeActivity.this,"UserBusinessID", mBusiness.get(position).id);
				UIUtils.putString(TradeActivity.this,"UserBusiness", mBusiness.get(position).bussiness_name);
				TradeActivity.this.finish();
			}

		});
	}

	private void initValue() {
		mTitle.setText("行业");
		Intent intent = getIntent();
		mUserBusinessID = UIUtils.getString(TradeActivity.this,"UserBusinessID","");
		//json值
		String jsonString = intent.getStringExtra("Json");
		progressJson(jsonString);
	}

	private void initView() {
		setContentView(R.layout.activity_trade);
		listView = (ListView) findViewById(R.id.trade_attrade_listview);
		mTitle = (TextView) findViewById(R.id.activity_details_tv);
	}

	private void progressJson(String jsonString) {
		Gson gson = new Gson();
		// If the check fails, no adapter is set and mBusiness stays null.
		if(CommonResultCheck.CheckResult(TradeActivity.this, jsonString)){
			GetuserinfoBean getuserinfoBean = gson.fromJson(jsonString,
					GetuserinfoBean.class);
			int status = getuserinfoBean.status;
			String message = getuserinfoBean.message;

			// Status 0 means success; any other status shows the server's message instead.
			if (status == 0) {
				mBusiness = getuserinfoBean.data.business;
				tradeAdapter trade = new tradeAdapter();
				listView.setAdapter(trade);
			} else {
				ToastUtilis.showToast(this,message);
			}
		}

	}

	class tradeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBusiness.size();
		}

		@Override
		public GetuserinfoBean.Data.BUS getItem(int position) {
			return mBusiness.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view, caching its TextView in a
			// ViewHolder tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_userinformation, null);
				holder = new ViewHolder();
				holder.text_ituserinformation_textview = (TextView) convertView
						.findViewById(R.id.text_ituserinformation_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 数据填充
			GetuserinfoBean.Data.BUS bus = getItem(position);
			String id = bus.id;
			// With saved id "5", the row with id "5" turns orange; every other row is set back to
			// black, needed because recycled rows keep their old color.
			if (mUserBusinessID.equals(id)) {
				holder.text_ituserinformation_textview.setTextColor(Color
						.parseColor("#FF7745"));
			} else {
				holder.text_ituserinformation_textview.setTextColor(Color
						.parseColor("#000000"));

			}
			holder.text_ituserinformation_textview.setText((bus.bussiness_name));

			return convertView;
		}

	}

	static class ViewHolder {
		public TextView text_ituserinformation_textview;
	}
}
