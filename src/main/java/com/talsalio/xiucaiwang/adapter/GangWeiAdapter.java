/*
 * Shows a course outline in an ExpandableListView, with each entry of the bean's course list as a
 * group and its child courses as the rows beneath. Group rows show a stage, a title and course and
 * chapter counts, plus an arrow icon that follows the expanded state. Child rows show a numbered
 * title, a duration and a chapter count. Each child row's icon is chosen from the bean's
 * last-learned course id and the child's own study flag. All data is read from the single DataBean
 * passed to the constructor.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.NewSpotic;

public class GangWeiAdapter extends BaseExpandableListAdapter {

   private final Context mContext;
   private final NewSpotic.DataBean mBean;
   private boolean mType;

   public GangWeiAdapter(Context context, NewSpotic.DataBean mKnowleBean) {
      mContext = context;
      mBean = mKnowleBean;
   }

   @Override
   public int getGroupCount() {
      // The course list and each group's child list are read without null checks, so both must be
      // present.
      return mBean.getCourse().size();
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      return mBean.getCourse().get(groupPosition).getChildCourse().size();
   }

   @Override
   public Object getGroup(int groupPosition) {
      return mBean.getCourse().get(groupPosition);
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      return mBean.getCourse().get(groupPosition).getChildCourse().get(childPosition);
   }

   @Override
   public long getGroupId(int groupPosition) {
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
         convertView = LayoutInflater.from(mContext).inflate(R.layout.iten_gangwei_group, null);
         holder = new ViewHolder();
         //组件
         holder.groupView = (TextView) convertView.findViewById(R.id.group_text);
         holder.groupTitle = (TextView) convertView.findViewById(R.id.title);
         holder.groupInfo = (TextView) convertView.findViewById(R.id.info);
         holder.groupImg = (ImageView) convertView.findViewById(R.id.group_img);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      //判断是不是已经打开
      if (isExpanded) {
         // Unlike FirmTaskAdapter, the arrow follows the isExpanded flag the list passes in, so no
         // click state is kept here.
         holder.groupImg.setBackgroundResource(R.mipmap.gn_bh);
      } else {
         holder.groupImg.setBackgroundResource(R.mipmap.gn_zk);
      }

      //填充组元素的数据
      holder.groupView.setText(mBean.getCourse().get(groupPosition).getStage());
      holder.groupTitle.setText(mBean.getCourse().get(groupPosition).getTitle());
      // For example, course_count 3 and video_count 12 give "3个课程", then four tabs, then "12个章节".
      holder.groupInfo.setText(mBean.getCourse().get(groupPosition).getCourse_count() + "个课程\t\t\t\t" + mBean.getCourse().get(groupPosition).getVideo_count() + "个章节");
      return convertView;
   }


   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = LayoutInflater.from(mContext).inflate(R.layout.iten_gangwei_child, null);
         holder = new ViewHolder();
         //填充view
         holder.childNumber = (TextView) convertView.findViewById(R.id.number);
         holder.childView = (TextView) convertView.findViewById(R.id.title);
         holder.childTime = (TextView) convertView.findViewById(R.id.time);
         holder.childImg = (ImageView) convertView.findViewById(R.id.imgType);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      //填充数据
      NewSpotic.DataBean.CourseBean.ChildCourseBean info = mBean.getCourse().get(groupPosition).getChildCourse().get(childPosition);

      //标题
      holder.childView.setText(info.getCourse_title());
      //序号
      holder.childNumber.setText(childPosition + 1 + ".");
      //时长与章节数
      holder.childTime.setText(info.getDuration() + "\t\t\t\t" + info.getVideo_num() + "个章节");

      //判断点亮章节
      String courseID = mBean.getLastLearnCourse().getCourse_id();
      // With an empty last-learned id, the is_study flag alone picks the icon: 0 gives sp_quan and
      // any other value gives sp_ywc.
      if ("".equals(courseID)) {
         if (info.getIs_study() == 0) {
            Glide.with(mContext).load(R.mipmap.sp_quan).into(holder.childImg);
         } else {
            Glide.with(mContext).load(R.mipmap.sp_ywc).into(holder.childImg);
         }
      } else {
         // A non-empty id marks the child with the same course_id using sp_dw, which takes
         // precedence over its is_study flag; the other children fall back to the same flag rule.
         if (courseID.equals(info.getCourse_id())) {
            Glide.with(mContext).load(R.mipmap.sp_dw).into(holder.childImg);
         } else {
            if (info.getIs_study() == 0) {
               Glide.with(mContext).load(R.mipmap.sp_quan).into(holder.childImg);
            } else {
               Glide.with(mContext).load(R.mipmap.sp_ywc).into(holder.childImg);
            }
         }
      }
      return convertView;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }


   /**
    * Shared by group and child rows; each layout fills only its own fields.
    */
   class ViewHolder {
      TextView groupView;
      ImageView groupImg;
      TextView groupInfo;
      TextView groupTitle;

      RelativeLayout child_backg;
      TextView childView;
      TextView childTime;
      TextView childNumber;
      ImageView childImg;
   }

}
