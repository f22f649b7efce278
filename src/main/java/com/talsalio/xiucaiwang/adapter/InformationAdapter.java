/*
 * One CommonAdapter subclass serves two row layouts, chosen by the layout id passed to the
 * constructor. Policy rows show a title, file number and dispatch date; column rows show a title,
 * nickname, release time, content flattened from HTML, and a round avatar. convert ignores its
 * item argument and reads each row from the adapter's own list by position. When a listener is
 * set, taps on the row's "all" view report that view and the bound position.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.InformationBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class InformationAdapter extends CommonAdapter {
    /**
     * Holds the list passed in as a raw List, read as DataListBean entries.
     */
    private final List<InformationBean.DataBean.DataListBean> mData;
    private InformationAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(InformationAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int Position);
    }

    /**
     * After super, the inherited mContext and mLayoutId are assigned again, and the raw list is
     * kept as mData for convert.
     */
    public InformationAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mData = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item, final int position) {

        // The layout id fixed in the constructor picks the binding; any other layout id binds
        // nothing.
        switch (this.mLayoutId) {
            case R.layout.item_policies_regulation:
                viewHolder.setText(R.id.title, mData.get(position).getTitle())
                        .setText(R.id.name, mData.get(position).getFileno())
                        .setText(R.id.time, mData.get(position).getDispatch_date().substring(0, 10));
                final View view2 = viewHolder.getView(R.id.all);
                // The handler is attached only if a listener exists at bind time.
                if (mOnItemClickListener != null) {
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Reports the position passed to convert, captured when the row was
                            // bound.
                            mOnItemClickListener.onItemClick(view2, position);
                        }
                    });
                }
                break;
            case R.layout.item_famous_column:
                viewHolder.setText(R.id.title, mData.get(position).getTitle())
                        .setText(R.id.name, mData.get(position).getNickname())
                        .setText(R.id.time, mData.get(position).getRelease_date().substring(0, 16))
                        .setText(R.id.content, String.valueOf(Html.fromHtml(mData.get(position).getContent())));
                Glide.with(mContext).load(mData.get(position).getAvatar_large()).
                        bitmapTransform(new CropCircleTransformation(mContext)).
                        into((ImageView) viewHolder.getView(R.id.head));
                final View view = viewHolder.getView(R.id.all);

                if (mOnItemClickListener != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(view, position);
                        }
                    });
                }
                break;


        }


    }
}
