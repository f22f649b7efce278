/*
 * Lists ping entries by their description and highlights the entry whose idc id equals the current
 * selection. convert gives the matching name one colour resource and every other name another.
 * click stores a new selection and redraws all rows so the highlight moves.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;

import com.gensee.entity.PingEntity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.List;

public class NetWorkSelectAdapter extends ACommonAdapter {

    private Context mContext;
    private String mCurIdc;

    public NetWorkSelectAdapter(Context context, List<PingEntity> datas, int layoutId,String curIdc) {
        super(context,datas,layoutId);
        mContext = context;
        mCurIdc = curIdc;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        PingEntity getcourse = (PingEntity) getItem(position);
        // Each entry's idc id must be non-null for this comparison, and a null current id matches
        // no row.
        if (getcourse.getIdcId().equals(mCurIdc)) {
            holder.setColor(R.id.network_name,R.color.colorTalsaLio);
        }else {
            holder.setColor(R.id.network_name,R.color.colorWhite);
        }
        holder.setText(R.id.network_name,getcourse.getDescription());
    }

    public void click(String curIdc) {
        mCurIdc = curIdc;
        // A full redraw is needed because both the previously and the newly selected rows change
        // colour.
        notifyDataSetChanged();
    }
}
