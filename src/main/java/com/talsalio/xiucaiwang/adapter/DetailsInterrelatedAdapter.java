/*
 * Binds the related-items list of a course detail page, where each DetailBean.Data.relatedData row
 * is either a topic or a single course. A course_type of zt shows the first layout block with
 * banner, title, play count and number of courses. A course_type of course shows the second block
 * with title, play count, banner and an access label. The label is free when is_vip is "0" and
 * members-only when no free window is set. It is limited-free with a remaining day or hour count
 * when the current time falls strictly inside the window computed by GratisTime.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.business.GratisTime;
import com.talsalio.xiucaiwang.domain.DetailBean;
import com.talsalio.xiucaiwang.utils.GetTime;
import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.ArrayList;

public class DetailsInterrelatedAdapter extends CommonAdapter {
    public DetailsInterrelatedAdapter(Context mContext, ArrayList<DetailBean.Data.relatedData> datas, int layoutId) {
        super(mContext, datas, layoutId);
    }
    @Override
    public void convert(ViewHolder holder, int position) {
        DetailBean.Data.relatedData chapterdata = (DetailBean.Data.relatedData) getItem(position);
        // course_type is dereferenced directly, so it must be non-null. Any value other than zt or
        // course leaves the row's views as they were.
        if (chapterdata.course_type.equals("zt")){
            holder.setVisibility(R.id.relativelayout_one,true)
                  .setVisibility(R.id.relativelayout_two,false)
                  .setImgUrlXutils(R.id.courseflactivity_img2,chapterdata.banner_url)
                  .setText(R.id.courseflactivity_title2,chapterdata.title)
                  .setText(R.id.textView7,chapterdata.play_count+"人已学")
                  .setText(R.id.course_mumber,chapterdata.course_count+"门课");
        }else if (chapterdata.course_type.equals("course")) {
            holder.setVisibility(R.id.relativelayout_two, true).setVisibility(R.id.relativelayout_one, false)
                  .setText(R.id.courseflactivity_title,chapterdata.title)
                  .setText(R.id.courseflactivity_number,chapterdata.play_count+"人已学")
                  .setImgUrlXutils(R.id.courseflactivity_img,chapterdata.banner_url);
            //免费时长
            String presentTime = GetTime.getTime();
            if ("0".equals(chapterdata.is_vip)){
                holder.setText(R.id.courseflactivity_quanxian,"免费");
                holder.setVisibility(R.id.courseflactivity_time,true);
                holder.setColor(R.id.courseflactivity_quanxian,R.color.lvse);
            }else {
                String startTime = chapterdata.free_time_start;
                String endTime = chapterdata.free_time_end;
                // Only two empty strings give the members-only label here; a null time does not
                // match and goes on to GratisTime.
                if ("".equals(startTime)&&"".equals(endTime)){
                    holder.setText(R.id.courseflactivity_quanxian,"会员免费看");
                    holder.setVisibility(R.id.courseflactivity_time,true);
                    holder.setColor(R.id.courseflactivity_quanxian,R.color.text_tangerine);
                }else {
                    SparseArray<Long> sparseArray = GratisTime.gratisTime(startTime, presentTime, endTime);
                    Long presenT = sparseArray.get(1);
                    Long startT = sparseArray.get(2);
                    Long endT = sparseArray.get(3);
                    Long valueTwo = sparseArray.get(4);
                    Long hour = sparseArray.get(5);
                    // A strict window test, as in CourseFLAdapter: a current value equal to either
                    // edge is outside the window.
                    if (startT<presenT&&presenT<endT){
                        holder.setText(R.id.courseflactivity_quanxian,"限免");
                        holder.setVisibility(R.id.courseflactivity_time,false);
                        holder.setColor(R.id.courseflactivity_quanxian,R.color.lvse);
                        // Days take priority over hours, so 3 days show 3天 and 0 days show the
                        // hour count.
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
}
