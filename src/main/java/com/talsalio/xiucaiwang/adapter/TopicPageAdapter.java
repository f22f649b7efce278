/*
 * Fills topic rows through CommonAdapter: convert casts the item at the given position to a topic
 * entry. Through the chained holder setters, it shows the entry's image, its course count followed
 * by 门课程, its learner count followed by 人已学, and its name.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.HomePagerZT;

import java.util.ArrayList;

/**
 * @描述：专题页面适配器
 */
public class TopicPageAdapter extends CommonAdapter {

	public TopicPageAdapter(Context context,
			ArrayList<HomePagerZT.TopicInto> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(com.talsalio.xiucaiwang.tool.ViewHolder holder, int position) {
		HomePagerZT.TopicInto getcourse = (HomePagerZT.TopicInto) getItem(position);

		holder.setImgUrlXutils(R.id.item_topicpage_img, getcourse.image_url)
				.setText(R.id.item_topicpage_coursenumber,
						getcourse.course_count + "门课程")
				.setText(R.id.item_topicpage_studynumber,
						getcourse.learn_count + "人已学")
				.setText(R.id.item_topicpage_title, getcourse.name);

	}
}
