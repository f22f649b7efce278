/*
 * Runs a course search screen. Each edit of the key field that leaves text sends a search request,
 * and matching courses are shown in mCourse. When the field is empty, the search history is read
 * back from a file on external storage through BufferStore and shown in mHistory, or mText shows a
 * hint if there is none. Tapping a course adds the current key to the in-memory history list and
 * writes that list back. The footer icon deletes the history file. mCourse, mHistory and mText
 * share the screen, and every handler picks which of them are visible.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.adapter.CourseAdapter;
import com.talsalio.xiucaiwang.adapter.HistoryAdapter;
import com.talsalio.xiucaiwang.domain.ClassifyCourse;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.BufferStore;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.GetSize;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import java.io.File;
import java.util.ArrayList;

public class SeekActivity extends Activity {

	private EditText mKey;

	private ImageView mClear;

	private ListView mCourse;

	private TextView mBack;

	private TextView mText;

	private BufferStore bufferStore;

	private HistoryAdapter history;

	private CourseAdapter course;

	private ListView mHistory;

	private ImageView mCleaningRubbish;

	/**
	 * In-memory history. It is created in initView, seeded from the stored file in initValue,
	 * grown on each course tap and emptied when the history is cleared.
	 */
	private ArrayList<String> arrayList;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both the hardware back key and the back text view cancel any toast before finishing. The
		// event is still passed to super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ToastUtilis.cancelToast();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Order matters: initValue reads mHistory, mText, mCourse and arrayList, so initView must
		// run first to create them.
		initView();
		setEvent();
		initValue();
	}

	private void initView() {
		// 输入搜索柄
		mKey = (EditText) findViewById(R.id.etKey);
		// 清除按钮
		mClear = (ImageView) findViewById(R.id.ivClearSearchKey);
		// 返回键
		mBack = (TextView) findViewById(R.id.back_atseek_textview);
		// 无搜索历史的时候给个提示
		mText = (TextView) findViewById(R.id.nohistory_atseek_textview);
		// 课程的listview
		mCourse = (ListView) findViewById(R.id.course_atseek_listview);
		// 历史记录的listview
		mHistory = (ListView) findViewById(R.id.history_atseek_listview);

		// 底部清除历史记录的fooderview
		View inflate = View.inflate(this, R.layout.clear_history_footer, null);
		// 清空历史记录图标
		mCleaningRubbish = (ImageView) inflate
				.findViewById(R.id.footer_clearhistory_imageview);

		// The footer is attached before any adapter is set on mHistory, which Android versions
		// before API 19 require for footers to appear.
		mHistory.addFooterView(inflate);

		arrayList = new ArrayList<String>();

		// The clear icon starts hidden and is only shown by textWatcher once the field holds text.
		mClear.setVisibility(View.GONE);

	}

	private void initValue() {
		// The history file path is built here, and the footer handler later deletes the same path.
		bufferStore = new BufferStore<String>(Environment
				.getExternalStorageDirectory().getPath() + "/talsalio/cacheList");
		ArrayList read = (ArrayList) bufferStore.read();
		arrayList.addAll(read);
		// With no stored entries, mHistory gets no adapter and the layout's own visibility for
		// mText and mHistory stands.
		if (read.size() > 0) {
			mText.setVisibility(View.GONE);
			mHistory.setVisibility(View.VISIBLE);
			history = new HistoryAdapter(read, this);
			mHistory.setAdapter(history);
		}
		// 清除单个事件
		mClear.setOnClickListener(clickListener);
		// 返回键
		mBack.setOnClickListener(clickListener);
		// 清空历史
		mCleaningRubbish.setOnClickListener(clickListener);
		mCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String txt = mKey.getText().toString();

				// arrayList starts with the stored history; a key is appended on every course tap,
				// so repeats are stored as duplicates.
				arrayList.add(txt);

				// Hands the whole accumulated list to bufferStore, not just the new key, so
				// earlier entries are written again with it.
				bufferStore.write(arrayList, 1024);

				// course is only assigned in progressJson, so this listener relies on a search
				// result having filled the list.
				course.click(position);
			}
		});

		mHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the key field along with the position, so the adapter can act on the
				// search input.
				history.click(mKey, position);
			}
		});

		mKey.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon appears whenever the field holds any text.
			if (s.length() > 0) {
				mClear.setVisibility(View.VISIBLE);
			} else {
				mClear.setVisibility(View.GONE);
			}
			// Every keystroke that leaves text starts a new request; stale replies are dropped in
			// progressKey.
			if (!(TextUtils.isEmpty(s))) {
				progressKey(s.toString());
			} else {
				if (s.toString().equals("")) {
					// Reads history from storage, not from arrayList, so the list shows what was
					// last written.
					ArrayList read = (ArrayList) bufferStore.read();
					if (read.size() > 0) {
						mCourse.setVisibility(View.GONE);
						mText.setVisibility(View.GONE);
						mHistory.setVisibility(View.VISIBLE);
						history = new HistoryAdapter(read, SeekActivity.this);
						mHistory.setAdapter(history);
					} else {
						mHistory.setVisibility(View.GONE);
						mCourse.setVisibility(View.GONE);
						mText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	private void setEvent() {

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ivClearSearchKey:
				// Setting empty text also fires textWatcher, which redraws the history view on its
				// own as well.
				mKey.setText("");
				ArrayList read = (ArrayList) bufferStore.read();
				if (read.size() > 0) {
					mCourse.setVisibility(View.GONE);
					mText.setVisibility(View.GONE);
					mHistory.setVisibility(View.VISIBLE);
					history = new HistoryAdapter(read, SeekActivity.this);
					mHistory.setAdapter(history);
				}
				break;
			case R.id.back_atseek_textview:
				ToastUtilis.cancelToast();
				finish();
				break;
			case R.id.footer_clearhistory_imageview:
				GetSize getSize = new GetSize();
				getSize.recursionDeleteFile(new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/talsalio/cacheList"));
				// Clearing the in-memory copy too keeps the next course tap from writing the
				// deleted entries back.
				arrayList.clear();
				mHistory.setVisibility(View.GONE);
				mCourse.setVisibility(View.GONE);
				mText.setText("暂无历史数据");
				mText.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	protected void progressKey(final String key) {
		final HttpHelper http = new HttpHelper(getApplicationContext());
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", key);
		// Always asks for the first page of up to 50 results; there is no paging beyond it.
		params.addBodyParameter("page_index", "1");
		params.addBodyParameter("page_size", "50");
		http.send(GlobalConstants.SEARCH, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final String jsonString = responseInfo.result;
						// Replies can arrive out of order. For example, typing "ab" sends requests
						// for "a" and "ab"; if the "a" reply comes last, the field no longer
						// equals "a" and that reply is ignored.
						if (key.equals(mKey.getText().toString())) {
							progressJson(jsonString);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						exception.printStackTrace();
						ToastUtilis.showToast(SeekActivity.this,
								getString(R.string.network_error));
					}
				});
	}

	protected void progressJson(String jsonString) {
		Gson gson = new Gson();
		// Status 0 is the only case handled. A non-zero status, or a failed CheckResult, leaves
		// the views as they were.
		if (CommonResultCheck.CheckResult(this, jsonString)) {
			ClassifyCourse n_URL_Bean = gson.fromJson(jsonString,
					ClassifyCourse.class);
			int status = n_URL_Bean.status;
			if (status == 0) {
				ArrayList<ClassifyCourse.N_URL_Data> n_url_list = n_URL_Bean.data;
				if (n_url_list.isEmpty()) {
					mCourse.setVisibility(View.GONE);
					mHistory.setVisibility(View.GONE);
					mText.setText("没有搜索到内容");
					mText.setVisibility(View.VISIBLE);
				} else {
					mText.setVisibility(View.GONE);
					mHistory.setVisibility(View.GONE);
					mCourse.setVisibility(View.VISIBLE);
					// A new adapter is built for each result set, and this is the adapter the
					// course tap listener uses.
					course = new CourseAdapter(n_url_list, this);
					mCourse.setAdapter(course);
				}
			}
		}
	}
}
