/*
 * Holds the image, title and clickable RelativeLayout of an item_zt_card row.
 * RecyclerviewAdapterZt fills the first two and attaches its click listener to the layout.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class ViewHolderZT extends RecyclerView.ViewHolder {

	ImageView img;
	TextView tv;
	RelativeLayout rl;

	public ViewHolderZT(View view) {
		super(view);
		img = (ImageView) view.findViewById(R.id.item_zt_img);
		tv = (TextView) view.findViewById(R.id.item_zt_title);
		rl = (RelativeLayout) view.findViewById(R.id.zt_relativelayout);
	}
}
