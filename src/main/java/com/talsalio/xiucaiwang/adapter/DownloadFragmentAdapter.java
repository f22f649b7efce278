/*
 * Feeds a ListView of downloaded courses: each row shows a rounded cover, the title, and a "cached
 * N lessons | size M" line. Edit mode slides each row's content 35dp to the right to reveal a
 * checkbox. The check flags live on the DownloadCourseBean items, and bound holders are remembered
 * by position in sa so selection and animation code can reach them. Deleting checked courses
 * removes them from the list at once and cleans up their files and database rows on background
 * threads. The older page first stops the player SDK downloads and clears the old tables.
 */
package com.talsalio.xiucaiwang.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.MyDownloadChapter_AC;
import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.domain.DownloadCourseBean;
import com.talsalio.xiucaiwang.service.DBOpenHepler;
import com.talsalio.xiucaiwang.service.DBservice;
import com.talsalio.xiucaiwang.service.DownloadInfo;
import com.talsalio.xiucaiwang.tool.ChapterDaoUtils;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.DaoManager;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DownloadFragmentAdapter extends BaseAdapter{
	private Context context;
	private boolean isEdit=false;//判断是否处于编辑状态
	private ArrayList<DownloadCourseBean> downloadList;
	/**
	 * Keyed by list position and overwritten on each getView. It holds only rows that have been
	 * bound, so lookups for unbound positions return null.
	 */
	private SparseArray<ViewHolder> sa; //保存所有holder
	public DownloadFragmentAdapter(Context context,ArrayList<DownloadCourseBean> downloadList) {
		this.context = context;
		this.downloadList = downloadList;
		sa=new SparseArray<DownloadFragmentAdapter.ViewHolder>();
	}
	public void setData(ArrayList<DownloadCourseBean> downloadList){
		this.downloadList=downloadList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but the other methods index downloadList directly and need
		// it set.
		return downloadList==null?0:downloadList.size();
	}

	@Override
	public DownloadCourseBean getItem(int arg0) {
		return downloadList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	//全选、取消全选
	public void selAll(boolean b){
		// Only the bean flags change. notifyDataSetChanged makes getView copy them into the
		// checkboxes.
		int count=downloadList.size();
		for (int i = 0; i < count; i++) {
			downloadList.get(i).check = b;
		}
		notifyDataSetChanged();
	}

	//旧版离线缓存页（DownloadFragment）调用：不预选条目
	public void selAllItem(boolean selected,TextView mLeftButton) {
		selAllItem(selected, mLeftButton, -1);
	}

	/**
	 * mPostion is the row to preselect when entering edit mode, or -1 for none. The selected flag
	 * means enter edit mode: it clears all checks and slides rows right. False slides rows back
	 * and leaves the checks alone.
	 */
	public void selAllItem(boolean selected,TextView mLeftButton,int mPostion) {
		int count = downloadList.size();
		mLeftButton.setText("全选");
		if (selected) {
			for (int i = 0; i < count; i++) {
				downloadList.get(i).check = false;
			}
			notifyDataSetChanged();
			if (mPostion != -1) {
				// Needs a holder already stored for mPostion in sa, because the checkbox is set
				// directly as well as the bean flag.
				sa.get(mPostion).cb.setChecked(true);
				downloadList.get(mPostion).check = true;
			}
			//所有条目向右滑动，露出选择框
			for (int i = 0 ; i < sa.size(); i ++) {
				ObjectAnimator.ofFloat(sa.get(i).llSet, "translationX", 0, DPvsPX.dip2px(context, 35)).setDuration(500).start();
			}
		}else{
			for (int i = 0 ; i < sa.size(); i ++) {
				ObjectAnimator.ofFloat(sa.get(i).llSet, "translationX", DPvsPX.dip2px(context, 35), 0).setDuration(500).start();
			}
		}

	}
	/**
	 * Returns true for an empty list, because no item is unchecked.
	 */
	public boolean isSelAll(){
		int count=downloadList.size();
		for (int i = 0; i < count; i++) {
			boolean b = downloadList.get(i).check;
			if (!b) {return false;}
		}
		return true;
	}
	
	//删除所选的条项
	public void delSelected(View mView,LinearLayout mLin,TextView mButton){
		int number=0;
		for (int i = 0; i < downloadList.size(); i++) {
			if(downloadList.get(i).check){//被选择
				number++;
				//在子线程中删除
				final int courseID = downloadList.get(i).courseId;
				new Thread(new Runnable() {
					@Override
					public void run() {
						progressDeleteItem(courseID);
					}
				}).start();
				downloadList.remove(i);
				// Removing shifts later items down one place. Without the decrement, an item right
				// after a removed one would be skipped. For example, with rows 1 and 2 both
				// checked, row 2 moves to index 1 and is checked on the next pass.
				i--;//再将i减一，等下次循环到下面的一个数据
			}
		}
		// number counts removed items. When it is zero, nothing changes and only a toast appears.
		if(number<=0){//判断是否选择条目
			ToastUtilis.showToast("请选择删除的条目");
		}else{
			notifyDataSetChanged();
			// Once the list is empty, the three views passed in, such as the edit bar and select
			// controls, are hidden.
			if(downloadList.size()<=0){
				mView.setVisibility(View.GONE);
				mLin.setVisibility(View.GONE);
				mButton.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 旧版离线缓存页（DownloadFragment）调用：课程列表来自旧的下载表，所以先停下并删掉所选课程的视频和它在旧表中的记录；
	 * 全部删完后显示空白提示并恢复底部导航
	 */
	public void delSelected(RelativeLayout mImg,View mView,LinearLayout mLin,TextView mButton,RadioGroup rg){
		// The player downloads and both old-table rows are removed for each checked course before
		// the shared removal runs. That is because the three-argument delSelected drops the
		// checked beans from the list.
		SQLiteDatabase db = new DBOpenHepler(context).getWritableDatabase();
		for (DownloadCourseBean bean : downloadList) {
			if (bean.check) {
				for (DownloadInfo info : new DBservice(context).getDownloadFiles(bean.courseId)) {
					PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(info.getVid(), info.getBitrate());
					downloader.stop(true);
					downloader.deleteVideo(info.getVid(), info.getBitrate());
					PolyvDownloaderManager.clearPolyvDownload(info.getVid(), info.getBitrate());
				}
				// Each delete is scoped to the course id. The same open connection is reused for
				// every course and closed once after the loop.
				db.execSQL("delete from downloadlist where courseId=?", new Object[]{bean.courseId});
				db.execSQL("delete from download_course where courseId=?", new Object[]{bean.courseId});
			}
		}
		db.close();
		// This second pass also starts progressDeleteItem for each checked course and shows the
		// toast if none were checked.
		delSelected(mView, mLin, mButton);
		if (downloadList.size() <= 0) {
			mImg.setVisibility(View.VISIBLE);
			rg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on a background thread. For each chapter it cancels the request tagged with its download
	 * URL and deletes the "_1" file, or else the plain file, under downloadgaodun/ on the first
	 * listed storage, and removes the chapter row. It then deletes the course row and closes the
	 * connection.
	 */
	private void progressDeleteItem(int courseID) {
		ChapterDaoUtils chapterDaoUtils = new ChapterDaoUtils(context);
		List<Chapter> mChapters = chapterDaoUtils.queryChapterByQueryBuilder(courseID);
		if (mChapters != null) {
			for (Chapter mChapter : mChapters) {
				OkHttpUtils.getInstance().cancelTag(mChapter.getDownload_url());
				File file = new File(SDCardUtils.listAvaliableStorage(context).get(0)+
						"downloadgaodun/" + mChapter.getVideo_id() + "_1");
				if (file.exists()) {
					file.delete();
				}else {
					File mFile = new File(SDCardUtils.listAvaliableStorage(context).get(0)+
							"downloadgaodun/" + mChapter.getVideo_id());
					if (mFile.exists()) {
						mFile.delete();
					}
				}
				// The chapter's own id is written into its course_id field just before the delete
				// call.
				mChapter.setCourse_id(mChapter.getId());
				chapterDaoUtils.deleteChapter(mChapter);
			}
		}

		Course mCourse = new Course();
		mCourse.setId(courseID);
		new CourseDaoUtils(context).deleteCourse(mCourse);
		DaoManager.getInstance().closeConnection();
	}

	public void setEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
	//函数说明：带选择框的点击事件
	public void click(boolean selected,int postion){
		if(selected){//选择被点击
			// Reads the stored holder for this position, so the row must have been bound through
			// getView.
			if(sa.get(postion).cb.isChecked()){//1.判断当前条目是否被选择
				//被选择则取消选择
				sa.get(postion).cb.setChecked(false);
				downloadList.get(postion).check = false;
			}else{
				sa.get(postion).cb.setChecked(true);
				downloadList.get(postion).check = true;
			}
		}else{//没有出现选择框的点击事件
			Intent intent = new Intent(context,MyDownloadChapter_AC.class);
			Bundle bundle = new Bundle();
			bundle.putString("courseid", String.valueOf(downloadList.get(postion).courseId));
			intent.putExtras(bundle);
			ToastUtilis.cancelToast();
			context.startActivity(intent);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_download_course, null);
			viewHolder = new ViewHolder(convertView);
			// A zero-length animation places new rows straight into the shifted edit position.
			// Rows reused from convertView keep their current offset.
			if (isEdit) {//判断是否处于编辑状态,所有条目部分向右滑动
				ObjectAnimator.ofFloat(viewHolder.llSet, "translationX", 0,DPvsPX.dip2px(context, 35)).setDuration(0).start();
			}
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		DownloadCourseBean item=getItem(postion);
		viewHolder.cb.setChecked(item.check);
		Glide.with(context)
				.load(item.img)
				.bitmapTransform(new RoundedCornersTransformation(context, 10, 5))
				.placeholder(R.mipmap.imgbg)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(viewHolder.img);
		// "#.0" keeps one decimal place. For example, 1572864 bytes / 1024 / 1024 = 1.5 shows as
		// "1.5M", and half a megabyte shows as ".5M" because no leading zero is forced.
		DecimalFormat df = new DecimalFormat("#.0");
		// Sizes of zero or less skip formatting and show "0M".
		String fileSize="0";
		if(item.filesize>0) {
			 fileSize =df.format(item.filesize * 1.0 / 1024 / 1024);
		}
		viewHolder.tvsize.setText("已缓存"+item.count+"节 | " + fileSize + "M");
		viewHolder.tvTitle.setText(item.title);
		// Registers the holder under its current position. A recycled holder can also remain
		// stored under its earlier position.
		sa.put(postion, viewHolder);
		return convertView;
	}


	static class ViewHolder {
		RelativeLayout llCheck,llSet;
		CheckBox cb;
		ImageView img;
		TextView tvTitle, tvsize;

		public ViewHolder(View view) {
			llCheck = (RelativeLayout) view.findViewById(R.id.check_itvid_linearlayout);
			cb = (CheckBox) view.findViewById(R.id.checkbox_itvid_checkbox);
			llSet = (RelativeLayout) view.findViewById(R.id.course_itvid_linearlayout);
			img = (ImageView) view.findViewById(R.id.img_itvid_imageview);
			tvTitle = (TextView) view.findViewById(R.id.title_itswitch_textView);
			tvsize= (TextView) view.findViewById(R.id.data_itvid_textview);
			view.setTag(this);
		}
	}
}
