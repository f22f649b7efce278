/*
 * Shows each VideoInfo's childName as a list row. The row at the selected position is tinted with
 * the highlight colour and every other row is white. Calling click moves the selection and redraws
 * the list. The list passed in is held by reference, so changes the caller makes to it show up
 * after the next redraw.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

import java.util.ArrayList;

public class GaodunPlayAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VideoInfo> mList;
    /**
     * Index of the highlighted row; a value outside the list highlights nothing.
     */
    private int mPostion;

    public void click(int postion) {
        mPostion = postion;
        // Rebinds all visible rows so the old and new selections both get recoloured.
        notifyDataSetChanged();
    }

    public GaodunPlayAdapter(Context context, ArrayList<VideoInfo> list, int position) {
        mContext = context;
        mPostion = position;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder constructor stores itself as the view's tag, so the cast below works for
        // fresh and recycled views alike.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gaodunplayadapter, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        VideoInfo item = getItem(position);
        // Both branches set a colour so a recycled row never keeps a previous row's highlight.
        if (position == mPostion) {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.colorTalsaLio));
        } else {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        }
        holder.mTitle.setText(item.childName);
        return convertView;
    }

    static class ViewHolder {

        TextView mTitle;

        public ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.playchaptername);
            view.setTag(this);
        }
    }
}
