/*
 * Base ListView adapter. getView gets a ViewHolder for the layout, possibly reusing convertView,
 * passes it and the position to the subclass's convert, and returns the holder's root view. The
 * data list is kept by reference, so the row count follows changes made to that list.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.List;

/**
 * ListView通用适配器（tool.ViewHolder），子类只需实现convert
 */
public abstract class CommonAdapter extends BaseAdapter {
    protected Context mContext;
    protected List mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, List datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with their items when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, position);
        return holder.getmConvertView();
    }

    public abstract void convert(ViewHolder holder, int position);
}
