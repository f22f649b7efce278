/*
 * Caches a search-history row's text, clear image and container views, found once by id.
 * SearchAdapter sets the text and attaches tap handlers to the text and the image.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class MySearchViewHolder extends RecyclerView.ViewHolder{

    TextView mText;
    ImageView mImg;
    RelativeLayout mRel;

    public MySearchViewHolder(View view) {
        super(view);
        mText = (TextView) view.findViewById(R.id.item_searcher_text);
        mImg = (ImageView) view.findViewById(R.id.item_seracherImgclear);
        mRel = (RelativeLayout) view.findViewById(R.id.item_searcher_all);
    }
}
