/*
 * Shows a learning-progress list in a ListView, with an edit mode in which each row's content
 * slides right by 35dp to reveal a checkbox. Selection lives in each StudyPlanBean's check field.
 * sa maps list positions to the last ViewHolder bound there, so selAllItem and click can set
 * visible checkboxes and animate rows directly. delSelected drops checked beans from the local
 * list, then posts their course_id values to the delete endpoint. Outside edit mode, click opens
 * DetailsActivity for the course.
 */
package com.talsalio.xiucaiwang.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.DetailsActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.StudyPlanBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;

import java.util.ArrayList;

/**
 * @描述：我的学习过程适配器
 */
public class StudyPlanAdapter extends BaseAdapter {
	private ArrayList<StudyPlanBean> beabList;
	private BitmapUtils bitmapUtils;
	private Context context;
	/**
	 * Filled in getView under each bound position; since row views are recycled, the same holder
	 * can end up stored under several positions.
	 */
	private SparseArray<ViewHolder> sa;
	/**
	 * Read only when a fresh row view is inflated, to decide whether it starts shifted into edit
	 * position.
	 */
	private boolean isEdit = false;

	public StudyPlanAdapter(Context context, ArrayList<StudyPlanBean> beabList) {
		bitmapUtils = new BitmapUtils(context);
		sa = new SparseArray<ViewHolder>();
		this.beabList = beabList;
		this.context = context;
	}

	// 设置编辑模式
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return beabList == null ? 0 : beabList.size();
	}

	@Override
	public StudyPlanBean getItem(int position) {
		return beabList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 根据业务改变的状态重新设置数据源中的 信息
	public void selAll(boolean check) {
		int count = beabList.size();
		for (int i = 0; i < count; i++) {
			StudyPlanBean bean = beabList.get(i);
			bean.check = check;
		}
		// getView copies each bean's check into its checkbox, so the refresh makes the new state
		// visible.
		notifyDataSetChanged();
	}

	// 进入或退出编辑模式
	public void selAllItem(boolean selectAll, int selPosition,TextView mLeftButton) {
		// When entering edit mode, all beans and cached checkboxes are cleared, then only
		// selPosition is checked, and every cached row slides from 0 to 35dp over 500ms. Leaving
		// edit mode slides them back to 0.
		int count = beabList.size();
		if (selectAll) {
			for (int i = 0; i < count; i++) {
				StudyPlanBean bean = beabList.get(i);
				bean.check = false;
				mLeftButton.setText("全选");
			}
			for (int i = 0; i < sa.size(); i++) {
				sa.valueAt(i).cb.setChecked(false);
			}
			// -1 means no row is preselected.
			if(selPosition!=-1){
				ViewHolder selHolder = sa.get(selPosition);
				if (selHolder != null) {
					selHolder.cb.setChecked(true);
				}
				// RefreshListView 不加头部条目，列表位置即数据位置
				beabList.get(selPosition).check = true;
			}
			for (int i = 0; i < sa.size(); i++) {
				// 显示编辑界面
				ObjectAnimator.ofFloat(sa.get(i).ll, "translationX", 0,
						DPvsPX.dip2px(context,35)).setDuration(500).start();
			}
		} else {
			for (int i = 0; i < sa.size(); i++) {
				// 隐藏编辑界面
				ObjectAnimator.ofFloat(sa.get(i).ll, "translationX",
						DPvsPX.dip2px(context,35), 0).setDuration(500).start();
			}
		}
	}

	// 判定是否全选
	public boolean isSelAll() {
		// An empty list counts as all selected, since no bean fails the check.
		int count = beabList.size();
		for (int i = 0; i < count; i++) {
			StudyPlanBean bean = beabList.get(i);
			if (!bean.check) {
				return false;
			}
		}
		return true;
	}
	// 删除选中
	public void delSelected(RelativeLayout mImg,View view_view,LinearLayout mLinel,TextView mTextBtn) {
		ArrayList<String> courseList=new ArrayList<String>();
		for (int i = 0; i < beabList.size(); i++) {
			if (beabList.get(i).check) {
				String course_id=beabList.get(i).course_id;
				courseList.add(course_id);
				// Stepping i back after removal re-examines the element that shifted into slot i.
				// For example, with [A✓, B✓, C], A is removed at i=0, then B, now at index 0, is
				// checked and removed next.
				beabList.remove(i);
				i--;
			}
			// Once the list is empty, the empty-state image is shown and the list area and edit
			// controls are hidden.
			if(beabList.size()<=0){
				mImg.setVisibility(View.VISIBLE);
				view_view.setVisibility(View.GONE);
				mLinel.setVisibility(View.GONE);
				mTextBtn.setVisibility(View.GONE);
			}
		}
		// With nothing checked, only a toast appears and no request is sent.
		if(courseList.size()<=0){
			ToastUtilis.showToast(context, "请选择您要删除的课程");
		}else{
			progressDelete(courseList);
		}
		notifyDataSetChanged();
	}
	private void progressDelete(ArrayList<String> courseList) {
		RequestParams parmes = new RequestParams();
		HttpHelper httpUtils = new HttpHelper(context);
		
		if(courseList!=null){
			for(int i=0;i<courseList.size();i++){
				String focus = courseList.get(i);
				if(focus!=null){
					// Each id is sent as a repeated course_id[] body field; null ids are skipped.
					parmes.addBodyParameter("course_id[]", focus);
				}
			}
		}
		// The rows are already gone from the local list before this request runs; success does
		// nothing further, and failure only prints the trace and shows a network-error toast.
		httpUtils.send(GlobalConstants.DELETE_COURSE, parmes,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}
					@Override
					public void onFailure(HttpException exception, String error) {
						exception.printStackTrace();
						ToastUtilis.showToast(context,
								context.getString(R.string.network_error));
					}
				});
	}
	//点击事件
	public void click(boolean checkMode, int position,String id,String banner_url,String title) {
		// In check mode the tap toggles both the cached checkbox and the bean, keeping view and
		// data in step.
		if(checkMode){
			if(sa.get(position).cb.isChecked()){
				sa.get(position).cb.setChecked(false);
				beabList.get(position).check=false;
			}else{
				sa.get(position).cb.setChecked(true);
				beabList.get(position).check=true;
			}
		}else{
			Intent intent = new Intent(context, DetailsActivity.class);
			// The banner URL and course id are saved through UIUtils.putString under fixed keys,
			// and the id and title are also passed as intent extras.
			UIUtils.putString(context, "void_image",banner_url);
			UIUtils.putString(context, "courseid", id);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			ToastUtilis.cancelToast();
			context.startActivity(intent);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_switch_studyprocess, null);
			viewHolder = new ViewHolder(convertView);
			// 判定是不是编辑模式
			if (isEdit) {
				// 显示编辑界面
				ObjectAnimator.ofFloat(viewHolder.ll, "translationX",0,
						DPvsPX.dip2px(context,35)).setDuration(0).start();
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 取出item的数据
		StudyPlanBean item = getItem(position);
		// Set on every bind so a recycled row does not keep the previous item's check state.
		viewHolder.cb.setChecked(item.check);
		bitmapUtils.display(viewHolder.img, item.img);
		viewHolder.timeTv.setText(item.time);
		viewHolder.titleTv.setText(item.title);
		// size is scaled by 100 and truncated, so 0.425 gives 42.
		viewHolder.pb.setProgress((int) (item.size * 100));
		sa.put(position, viewHolder);

		return convertView;
	}

	/**
	 * Caches one row's views; the constructor stores itself as the view's tag so getView can reuse
	 * it for recycled views.
	 */
	static class ViewHolder {
		TextView titleTv, timeTv;
		ImageView img;
		ProgressBar pb;
		LinearLayout rl;
		LinearLayout ll;
		CheckBox cb;

		public ViewHolder(View view) {
			titleTv = (TextView) view
					.findViewById(R.id.title_itstudyprogress_textview);
			img = (ImageView) view
					.findViewById(R.id.img_itstudyprogress_imageview);
			timeTv = (TextView) view
					.findViewById(R.id.time_itstudyprogress_textview);
			pb = (ProgressBar) view
					.findViewById(R.id.bar_itstudyprogress_progressBar);
			ll = (LinearLayout) view
					.findViewById(R.id.set_itstudyprogress_linearlayout);
			rl = (LinearLayout) view
					.findViewById(R.id.check_itstudyprogress_linearlayout);
			cb = (CheckBox) view
					.findViewById(R.id.checkbox_itstudyprogress_checkbox);

			view.setTag(this);
		}
	}
}
