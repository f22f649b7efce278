/*
 * Shows one topic's detail screen: a list header with image, title and a description that starts
 * collapsed to two lines, above a list of lessons fetched by posting the zt_id received from the
 * launching intent. If there is no network at creation, a retry panel is shown and only back and
 * retry are wired; a successful retry hides the panel, fetches and wires the remaining listeners.
 * The response callback stores the parsed bean in speciality, fills the header, measures the
 * description after layout and sets the list adapter. Lesson clicks read speciality, save the
 * banner URL and lesson id to preferences, and open DetailsActivity with the id and title.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.adapter.TopicSpecialitysPageAdapter;
import com.talsalio.xiucaiwang.domain.TopicSpecialitysBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;

/**
 * Description 专题详情页界面
 *
 */
public class TopicSpecialitysPage extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 课程专题界面传递过来的id
	 */
	private String mZtId;
	private ListView mListView;
	private ImageView mImg;
	private TextView mTitle;
	private TextView mContent;
	/**
	 * Assigned only in the success callback and replaced on each response; onItemClick reads its
	 * lessons, so lesson rows exist only after a response has arrived.
	 */
	private TopicSpecialitysBean speciality;
	private ImageView mBack;
	private ImageView mSeek;
	/**
	 * Expand control, made visible only when the description needs more than two lines.
	 */
	private RelativeLayout mOpen;
	private Button mButton;
	/**
	 * No-network panel that holds the retry button.
	 */
	private LinearLayout mLin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicspecialityspage);
		//获得课程专题界面传递过来的ID值
		mZtId = getIntent().getStringExtra("zt_id");
		//初始化控件
		initView();
		//判断网络不可用的时候，跳转没网布局显示
		if(!UIUtils.isNetworkAvailable(TopicSpecialitysPage.this)){
			// Offline path wires only back and retry; setEvent waits until a retry finds the
			// network.
			mLin.setVisibility(View.VISIBLE);
			mBack.setOnClickListener(this);
			mButton.setOnClickListener(this);
		}else{
			//获得网络请求
			getTopicInfo();
			//设置监听方法
			setEvent();
		}

		
	}

	private void initView() {
		// The header scrolls with the lessons and takes list position 0, which onItemClick skips.
		View headerView = View.inflate(this, R.layout.topicspecialityspage_heard, null);
		mImg = (ImageView) headerView.findViewById(R.id.topicspecialityspage_img);
		mTitle = (TextView) headerView.findViewById(R.id.topicspecialityspage_title);
		mContent = (TextView) headerView.findViewById(R.id.topicspecialityspage_content);
		
		mListView = (ListView)findViewById(R.id.topicspecialityspage_list);
		// Added before any adapter is set (that happens in the response callback), the order older
		// ListView versions require.
		mListView.addHeaderView(headerView);
		mBack = (ImageView)findViewById(R.id.topicspecialityspage_back);
		mSeek = (ImageView)findViewById(R.id.topicspecialityspage_seek);
		mOpen = (RelativeLayout)findViewById(R.id.topicspecialityspage_open);
		mLin = (LinearLayout)findViewById(R.id.topicspecialityspage_linearlayout);
		mButton = (Button) findViewById(R.id.topicspecialityspage_button);
		
	}
	
	
	/**
	 * May run after the offline branch already set mBack's listener; setting it again just
	 * replaces it.
	 */
	private void setEvent(){
		mBack.setOnClickListener(this);
		mSeek.setOnClickListener(this);
		mOpen.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topicspecialityspage_back:
			finish();
			break;
		case R.id.topicspecialityspage_seek:
			startActivity(new Intent(this,SeekActivity.class));
			break;
		// Only reachable from the offline panel, since this button gets a listener nowhere else.
		case R.id.topicspecialityspage_button:
			if(!UIUtils.isNetworkAvailable(TopicSpecialitysPage.this)){
				ToastUtilis.showToast(TopicSpecialitysPage.this,getString(R.string.network_error));
				
			}else{
				mLin.setVisibility(View.GONE);
				//获得网络请求
				getTopicInfo();
				//设置监听方法
				setEvent();
			}
			break;
		case R.id.topicspecialityspage_open:
			// Removes the two-line limit so the full text shows, then hides the control; nothing
			// here collapses it again.
			mContent.setMinLines(0);
			mContent.setMaxLines(Integer.MAX_VALUE);
			mOpen.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
		case R.id.topicspecialityspage_list:
			// Position 0 is the header, so a lesson index is position - 1: tapping position 2
			// opens lessons[1].
			if(position != 0){
				final int position1=position-1;
				Intent intent = new Intent(TopicSpecialitysPage.this,DetailsActivity.class);
				UIUtils.putString(TopicSpecialitysPage.this, "void_image", speciality.data.lessons.get(position1).banner_url);
				UIUtils.putString(TopicSpecialitysPage.this, "courseid", speciality.data.lessons.get(position1).id);
				intent.putExtra("id", speciality.data.lessons.get(position1).id);
				intent.putExtra("title", speciality.data.lessons.get(position1).title);
				ToastUtilis.cancelToast();
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获得课程专题详情数据
	 */
	public void getTopicInfo(){
		HttpHelper httpUtils = new HttpHelper(this);

		RequestParams parmes = new RequestParams();
		//将传递过来的ID值添加请求参数
		parmes.addBodyParameter("zt_id", mZtId);
		//发送请求
		httpUtils.send(GlobalConstants.DERAIL, parmes, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//获得json数据
				String jsonString = responseInfo.result;
				
				//解析json数据
				speciality = (TopicSpecialitysBean) ToAnalyzeJson.CheckResult(TopicSpecialitysPage.this, jsonString,TopicSpecialitysBean.class);
				//下载图片
				BitmapUtils bit=new BitmapUtils(TopicSpecialitysPage.this);
				bit.display(mImg, speciality.data.image_url);
				
				//设置标题内容
				mTitle.setText(speciality.data.name);
				//设置详情内容
				mContent.setText(speciality.data.content);
				// Deferred with post because getLineCount is only meaningful once the TextView has
				// been laid out with the new text.
				mContent.post(new Runnable() {
					
					@Override
					public void run() {
						int line = mContent.getLineCount();
						// A 1-line text keeps 1 line and hides the control; a 3-line text is
						// clamped to 2 with a trailing ellipsis and the control is shown.
						if(2>=line){
							mContent.setMaxLines(line);
							mOpen.setVisibility(View.GONE);
						}else{
							mContent.setMaxLines(2);
							mContent.setEllipsize(TextUtils.TruncateAt.END);
							mOpen.setVisibility(View.VISIBLE);
						}
					}
				});
				
				//将数据设置给适配器
				TopicSpecialitysPageAdapter adapter = new TopicSpecialitysPageAdapter(TopicSpecialitysPage.this,speciality.data.lessons,R.layout.item_courseflactivity);
				mListView.setAdapter(adapter);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Failure only shows a toast; the retry panel is not shown again.
				e.printStackTrace();
				ToastUtilis.showToast(TopicSpecialitysPage.this,getString(R.string.network_error));
			}
		});
	}

}
