/*
 * Binds course rows from GetCourseBean.Info: title, play count with the 人已学 suffix, banner image
 * and an access label. The label is chosen in three steps. An is_vip of "0" means free. Otherwise,
 * empty start and end free times mean members-only. Otherwise GratisTime turns both times and the
 * current time into numbers, and a current time inside the window shows the limited-free label
 * with a remaining day or hour count.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.business.GratisTime;
import com.talsalio.xiucaiwang.domain.GetCourseBean;
import com.talsalio.xiucaiwang.utils.GetTime;
import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.ArrayList;

public class CourseFLAdapter extends CommonAdapter {

    public CourseFLAdapter(Context mContext, ArrayList<GetCourseBean.Info> datas, int layoutId) {
        super(mContext, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        GetCourseBean.Info getcourse = (GetCourseBean.Info) getItem(position);
        holder.setText(R.id.courseflactivity_title,getcourse.title).setVisibility(R.id.relativelayout_two,true)
             .setText(R.id.courseflactivity_number,getcourse.play_count+"人已学").setImgUrlXutils(R.id.courseflactivity_img,getcourse.banner_url);
        //免费时长
        String presentTime = GetTime.getTime();
        // The constant comes first, so a null is_vip falls through to the VIP branch instead of
        // throwing.
        if ("0".equals(getcourse.is_vip)){
            holder.setText(R.id.courseflactivity_quanxian,"免费");
            holder.setVisibility(R.id.courseflactivity_time,true);
            holder.setColor(R.id.courseflactivity_quanxian,R.color.lvse);
        }else {
            String startTime = getcourse.free_time_start;
            String endTime = getcourse.free_time_end;
            if ("".equals(startTime)&&"".equals(endTime)){
                holder.setText(R.id.courseflactivity_quanxian,"会员免费看");
                holder.setVisibility(R.id.courseflactivity_time,true);
                holder.setColor(R.id.courseflactivity_quanxian,R.color.text_tangerine);
            }else {
                // Keys 1 to 5 of the returned array hold the current, start and end values, then
                // the day count and the hour count used for the remaining-time text.
                SparseArray<Long> sparseArray = GratisTime.gratisTime(startTime, presentTime, endTime);
                Long presenT = sparseArray.get(1);
                Long startT = sparseArray.get(2);
                Long endT = sparseArray.get(3);
                Long valueTwo = sparseArray.get(4);
                Long hour = sparseArray.get(5);

                // Both comparisons are strict, so a current value equal to the start or the end
                // counts as outside the window and gets the members-only label.
                if (startT<presenT&&presenT<endT){
                    holder.setText(R.id.courseflactivity_quanxian,"限免");
                    holder.setVisibility(R.id.courseflactivity_time,false);
                    holder.setColor(R.id.courseflactivity_quanxian,R.color.lvse);
                    // A day count above zero wins, so 2 shows 2天; at 0 the hour count is shown
                    // instead, so 5 shows 5小时.
                    if (valueTwo>0){
                        holder.setText(R.id.courseflactivity_time,valueTwo+"天");
                    }else {
                        holder.setText(R.id.courseflactivity_time,hour+"小时");
                    }
                }else {
                    holder.setText(R.id.courseflactivity_quanxian,"会员免费看");
                    holder.setVisibility(R.id.courseflactivity_time,true);
                    holder.setColor(R.id.courseflactivity_quanxian,R.color.text_tangerine);
                }
            }
        }

    }
}
