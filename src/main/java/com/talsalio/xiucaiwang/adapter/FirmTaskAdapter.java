/*
 * Feeds an ExpandableListView with task groups, each holding a list of course rows, built from a
 * list of TaskBean entries. Group rows show a title, a date range, a completion bar and a status
 * label. Child rows show the course title, a 1-based index, a round progress bar and a status
 * label. The type string given at construction picks the label text and color for every row.
 * click() records which single group is open, so getGroupView can choose its arrow icon. Group and
 * child rows share one ViewHolder class, and each row fills only the fields of its own layout.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.TaskBean;
import com.talsalio.xiucaiwang.view.MyProgressBar;
import com.talsalio.xiucaiwang.view.RoundProgressBar;

import java.util.List;

public class FirmTaskAdapter extends BaseExpandableListAdapter {

   private final String mType;
   private Context mContext;
   private final List<TaskBean.DataBean.DataListBean> mFirmTaskList;

   /**
    * Position of the group last reported through click(); -1 matches no group, so every group
    * shows the unfold icon until click() is called.
    */
   private int mGroupPosition = -1;
   private boolean mIsOpen=false;

   /**
    * Only one group is tracked: calling this for group 2 and then for group 5 makes group 2 fall
    * back to the unfold icon on the next redraw, and notifyDataSetChanged is what triggers that
    * redraw.
    */
   public void click(int groupPosition, boolean isOpen) {
      this.mGroupPosition = groupPosition;
      this.mIsOpen=isOpen;
      this.notifyDataSetChanged();
   }


   public FirmTaskAdapter(Context context, List<TaskBean.DataBean.DataListBean> dataList, String type) {
      this.mContext = context;
      this.mFirmTaskList = dataList;
      this.mType = type;
   }

   @Override
   public int getGroupCount() {
      // A null list is shown as zero groups.
      return mFirmTaskList == null ? 0 : mFirmTaskList.size();
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      // A group whose course list is null has no children.
      List<TaskBean.DataBean.DataListBean.CourseBean> chileList = mFirmTaskList.get(groupPosition).getCourse();
      return chileList == null ? 0 : chileList.size();
   }

   @Override
   public Object getGroup(int groupPosition) {
      return mFirmTaskList.get(groupPosition);
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      return mFirmTaskList.get(groupPosition).getCourse().get(childPosition);
   }

   @Override
   public long getGroupId(int groupPosition) {
      // Ids are plain positions, so they shift when the list changes; hasStableIds returns false
      // to match.
      return groupPosition;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = LayoutInflater.from(mContext).inflate(R.layout.firmtask_fatheritme, null);
         holder = new ViewHolder();
         holder.fatherTitle = (TextView) convertView.findViewById(R.id.father_title);
         holder.fatherTime = (TextView) convertView.findViewById(R.id.father_time);
         holder.fatherBar = (MyProgressBar) convertView.findViewById(R.id.father_bar);
         holder.fatherBarNumber = (TextView) convertView.findViewById(R.id.father_barnumber);
         holder.fatherType = (TextView) convertView.findViewById(R.id.father_text);
         holder.fatherImg = (ImageView) convertView.findViewById(R.id.father_img);
         // The holder is kept as the view's tag so a recycled row skips the findViewById lookups.
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      //数据填入
      final TaskBean.DataBean.DataListBean mGroupData = mFirmTaskList.get(groupPosition);
      //标题
      holder.fatherTitle.setText(mGroupData.getTask_title());
      //时间
      holder.fatherTime.setText(mGroupData.getStart_time() + " ~ " + mGroupData.getEnd_time());
      //进度条
      holder.fatherBar.setProgress(Integer.parseInt(mGroupData.getCompletion().replace("%", "")));
      //进度条文字
      holder.fatherBarNumber.setText(mGroupData.getCompletion());

      //数据分类
      switch (mType) {
         // Only these three type values set the label; any other type leaves the label text and
         // color untouched.
         case "UnBegin":
            holder.fatherType.setTextColor(mContext.getResources().getColor(R.color.colorGray_33));
            holder.fatherType.setText("未开始");
            break;
         case "UnderWay":
            holder.fatherType.setTextColor(mContext.getResources().getColor(R.color.colorTalsaLio));
            holder.fatherType.setText("去学习");
            break;
         case "End":
            holder.fatherType.setTextColor(mContext.getResources().getColor(R.color.colorGray_33));
            holder.fatherType.setText("结束");
            break;
      }

      //判断当前条目点击没有
      if (groupPosition==mGroupPosition) {
         //点击改变图片
         if (mIsOpen){
            // The retract icon appears only on the group last passed to click() with isOpen true;
            // the isExpanded argument is not consulted here.
            holder.fatherImg.setImageResource(R.mipmap.com_retract);
         }else {
            holder.fatherImg.setImageResource(R.mipmap.com_unfold);
         }
      }else {
         holder.fatherImg.setImageResource(R.mipmap.com_unfold);
      }

      return convertView;
   }


   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = LayoutInflater.from(mContext).inflate(R.layout.firmtask_childitme, null);
         holder = new ViewHolder();
         //初始化组件
         holder.childTitle = (TextView) convertView.findViewById(R.id.child_titile);
         // This field holds the 1-based row index, not a progress figure: childPosition 0 shows
         // "1".
         holder.childPosition = (TextView) convertView.findViewById(R.id.child_barnumber);
         holder.childBar = (RoundProgressBar) convertView.findViewById(R.id.child_bar);
         holder.childType = (TextView) convertView.findViewById(R.id.child_type);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      //组件填值
      TaskBean.DataBean.DataListBean.CourseBean mChildData =
              mFirmTaskList.get(groupPosition).getCourse().get(childPosition);

      //标题
      holder.childTitle.setText(mChildData.getCourse_title());
      //position
      holder.childPosition.setText(String.valueOf(childPosition + 1));
      //进度条
      holder.childBar.setProgress(mChildData.getComplete());
      //状态文本
      int complete = mChildData.getComplete();
      // The status label follows the adapter type; for "UnderWay" the course's complete value also
      // decides it.
      switch (mType) {
         case "UnBegin":
            setUnBeginItme(holder);
            break;
         case "UnderWay":
            setUnDerWay(complete, holder);
            break;
         case "End":
            setEnd(holder);
            break;
      }
      return convertView;
   }

   private void setEnd(ViewHolder holder) {
      holder.childType.setTextColor(mContext.getResources().getColor(R.color.colorGray_99));
      holder.childType.setText("任务结束");
   }

   /**
    * A complete value of 100 shows the finished text in gray, 0 shows the start text, and 1 to 99
    * shows the continue text in the accent color; for example, 40 falls in the last branch.
    */
   private void setUnDerWay(int complete, ViewHolder holder) {
      if (complete == 100) {
         holder.childType.setTextColor(mContext.getResources().getColor(R.color.colorGray_99));
         holder.childType.setText("已完成");
      }
      if (complete == 0) {
         holder.childType.setTextColor(mContext.getResources().getColor(R.color.colorGray_33));
         holder.childType.setText("开始学");
      }
      if (complete<100 & complete>0) {
         holder.childType.setTextColor(mContext.getResources().getColor(R.color.colorTalsaLio));
         holder.childType.setText("继续学");
      }
   }

   private void setUnBeginItme(ViewHolder holder) {
      holder.childType.setTextColor(mContext.getResources().getColor(R.color.colorGray_99));
      holder.childType.setText("未开始");
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }

   /**
    * Holds both group and child references; a holder made in getGroupView fills only the father
    * fields and one made in getChildView only the child fields, so the other set stays null.
    */
   class ViewHolder {
      TextView fatherTitle;
      TextView fatherTime;
      MyProgressBar fatherBar;
      TextView fatherBarNumber;
      TextView fatherType;
      ImageView fatherImg;

      TextView childTitle;
      TextView childPosition;
      RoundProgressBar childBar;
      TextView childType;
   }

}
