/*
 * Caches the text, image and background layout of a RecyclerView row, found once by id so binding
 * code can reach them without repeated findViewById calls.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class ViewHolder extends RecyclerView.ViewHolder {

	TextView tv ;
	ImageView img ;
	RelativeLayout bg ;

	public ViewHolder(View view) {
		super(view);
		tv = (TextView) view.findViewById(R.id.logo_textview);
		img = (ImageView) view.findViewById(R.id.logo_imgview);
		bg=(RelativeLayout)view.findViewById(R.id.item_relativelayout_bg);
	}
}
