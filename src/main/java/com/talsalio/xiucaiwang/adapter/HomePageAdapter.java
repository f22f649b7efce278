/*
 * Binds each home-page module: its name, a "more" button wired through holder.setOnClick with the
 * module id, name and position, and a nested two-column grid of the module's lessons. Tapping a
 * lesson stores its banner and id in shared storage. It then opens DetailsActivity with the
 * lesson's id and title as extras.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.talsalio.xiucaiwang.DetailsActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.HomePageClassfive;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.ArrayList;

public class HomePageAdapter extends CommonAdapter {
    public HomePageAdapter(Context mContext, ArrayList<HomePageClassfive.Module> datas, int layoutId) {
        super(mContext, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, int position) {

        // Declared final so the anonymous click listener below can read the module's lessons when
        // a lesson is tapped.
        final HomePageClassfive.Module module = (HomePageClassfive.Module) getItem(position);

        holder.setText(R.id.coursefragment_classcard_title, module.name);
        holder.setOnClick(R.id.coursefragment_classcard_more, module.id, module.name, position);

        // A fresh inner adapter and layout manager are built each time the row is bound, so a
        // recycled row always shows the lessons of the module now at this position.
        RecyclerviewAdapter adapter = new RecyclerviewAdapter(mContext, module.lessons);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);

        holder.setRecAdapter(R.id.coursefragment_classcard_rec, adapter, gridLayoutManager);

        adapter.setOnItemClickListener(new RecyclerviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                UIUtils.putString(mContext,"void_image",module.lessons.get(postion).banner_url);
                UIUtils.putString(mContext,"courseid",module.lessons.get(postion).id);
                intent.putExtra("id", module.lessons.get(postion).id);
                intent.putExtra("title",module.lessons.get(postion).title);
                ToastUtilis.cancelToast();
                mContext.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
    }
}
