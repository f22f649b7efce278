/*
 * Fills a list of recommended courses. Each row shows a banner image loaded from its URL, the
 * title and the play count. Each row is inflated once, its views are kept in a tag holder, and the
 * time icon and text of the shared row layout are hidden. getItem and getItemId use the position
 * directly, so the data list order is the display order.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.RecommendCourseBean;

import java.util.ArrayList;

/**
 * 推荐课程的适配器
 */
public class RecommendCourseAdapter extends BaseAdapter {

    Context context;
    private BitmapUtils bitmapUtils;

    ArrayList<RecommendCourseBean> dataList;

    public RecommendCourseAdapter(Context context, ArrayList<RecommendCourseBean> dataList) {
        super();
        this.context = context;
        this.dataList = dataList;

        // One BitmapUtils serves every row of this adapter.
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public RecommendCourseBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View recommendView, ViewGroup parent) {
        RecommendViewHolder recommendViewHolder;
        if (recommendView == null) {
            recommendView = View.inflate(context, R.layout.item_listview, null);
            recommendViewHolder = new RecommendViewHolder();
            // 初始化控件
            recommendViewHolder.item_listview_drawable = (ImageView) recommendView.findViewById(R.id.item_listview_drawable);
            recommendViewHolder.item_listview_title = (TextView) recommendView.findViewById(R.id.item_listview_title);
            recommendViewHolder.item_listview_number = (TextView) recommendView.findViewById(R.id.item_listview_number);

            // Hidden only when the row is inflated. Recycled rows keep them hidden because no
            // other code here shows them.
            ImageView ivTime = (ImageView) recommendView.findViewById(R.id.weixin_loading_imageview);
            ivTime.setVisibility(View.GONE);
            TextView tvTime = (TextView) recommendView.findViewById(R.id.textView5);
            tvTime.setVisibility(View.GONE);

            recommendView.setTag(recommendViewHolder);
        } else {
            recommendViewHolder = (RecommendViewHolder) recommendView.getTag();
        }


        RecommendCourseBean recommendCourseBean = getItem(position);

        // 给控件设置值
        bitmapUtils.display(recommendViewHolder.item_listview_drawable, recommendCourseBean.banner_url);
        recommendViewHolder.item_listview_title.setText(recommendCourseBean.title);
        // Concatenating with an empty string turns the count into text. Passing a bare int to
        // setText would be read as a resource id.
        recommendViewHolder.item_listview_number.setText("" + recommendCourseBean.play_count);

        return recommendView;
    }


    class RecommendViewHolder {
        public ImageView item_listview_drawable;
        public TextView item_listview_title;
        public TextView item_listview_number;

    }


}
