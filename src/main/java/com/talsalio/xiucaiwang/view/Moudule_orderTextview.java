/*
 * A key–value row inflated from module_orderdetailst_text; setText fills both texts, and
 * setTextColor recolours only the value, leaving the key's colour as the layout sets it.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

public class Moudule_orderTextview extends RelativeLayout {

	private TextView mKey,mValue;
	public Moudule_orderTextview(Context context) {
		super(context);
		init();
	}

	public Moudule_orderTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public Moudule_orderTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Every constructor runs init(), attaching the layout into this RelativeLayout.
		View view = View.inflate(getContext(), R.layout.module_orderdetailst_text, this);
		mKey = (TextView) view.findViewById(R.id.order_key);
		mValue = (TextView) view.findViewById(R.id.order_value);
	}
	public void setText(String key,String value){
		mKey.setText(key);
		mValue.setText(value);
	}
	public void setTextColor(int color){
		mValue.setTextColor(color);
	}
}
