/*
 * Binds course entries for a topic page through CommonAdapter, showing title, banner and play
 * count. It also picks a price label, colour and time text from is_vip and the free window's start
 * and end strings. The free-window check compares the current time against those bounds using
 * values computed by GratisTime.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.business.GratisTime;
import com.talsalio.xiucaiwang.domain.TopicSpecialitysBean;
import com.talsalio.xiucaiwang.utils.GetTime;

import java.util.ArrayList;

public class TopicSpecialitysPageAdapter extends CommonAdapter {

	public TopicSpecialitysPageAdapter(Context context,
			ArrayList<TopicSpecialitysBean.Data.Info> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(com.talsalio.xiucaiwang.tool.ViewHolder holder, int position) {
		TopicSpecialitysBean.Data.Info getcourse = (TopicSpecialitysBean.Data.Info) getItem(position);

		holder.setVisibility(R.id.relativelayout_two, true)
				.setText(R.id.courseflactivity_title, getcourse.title)
				.setImgUrlXutils(R.id.courseflactivity_img, getcourse.banner_url)
				.setText(R.id.courseflactivity_number, getcourse.play_count + "人已学");
		
		String presentTime=GetTime.getTime();
		// A non-VIP course gets the green free label, with the time view given the same visibility
		// flag as the members-only case.
		if ("0".equals(getcourse.is_vip)) {
			holder.setText(R.id.courseflactivity_quanxian, "免费");
			holder.setVisibility(R.id.courseflactivity_time, true);
			holder.setColor(R.id.courseflactivity_quanxian, R.color.lvse);
		}else {
			String startTime=getcourse.free_time_start;
			String endTime=getcourse.free_time_end;
			// Only when both bounds are empty strings is the course labelled members-free
			// directly; if just one is empty, it still goes through GratisTime.
			if("".equals(startTime)&&"".equals(endTime)){
				holder.setText(R.id.courseflactivity_quanxian, "会员免费看");
				holder.setVisibility(R.id.courseflactivity_time, true);
				holder.setColor(R.id.courseflactivity_quanxian, R.color.text_tangerine);
			}else{
				// Keys 1, 2 and 3 are read as the current, start and end values for comparison;
				// keys 4 and 5 supply the remaining count shown as days or hours.
				SparseArray<Long> sparseArray=GratisTime.gratisTime(startTime, presentTime, endTime);
				Long presenT=sparseArray.get(1);
				Long startT=sparseArray.get(2);
				Long endT=sparseArray.get(3);
				Long valueTwo=sparseArray.get(4);
				Long hour=sparseArray.get(5);
				
				// Both bounds are strict, so a current value equal to start or end falls through
				// to the members-free label.
				if(startT<presenT && presenT<endT){
					holder.setText(R.id.courseflactivity_quanxian, "限免");
					holder.setVisibility(R.id.courseflactivity_time, false);
					holder.setColor(R.id.courseflactivity_quanxian, R.color.lvse);
					// Days are shown when valueTwo is positive; otherwise hours are shown, so
					// valueTwo 0 with hour 5 gives 5小时.
					if (valueTwo>0) {
						holder.setText(R.id.courseflactivity_time, valueTwo+"天");
					}else{
						holder.setText(R.id.courseflactivity_time, hour+"小时");
					}
				}else{
					holder.setText(R.id.courseflactivity_quanxian, "会员免费看");
					holder.setVisibility(R.id.courseflactivity_time, true);
					holder.setColor(R.id.courseflactivity_quanxian,R.color.text_tangerine);
				}
			}
		}
		
	}
}
