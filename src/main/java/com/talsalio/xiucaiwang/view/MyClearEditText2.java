/*
 * A labelled input row inflated from item_me_view2: a key label, an edit field with a clear
 * button, a point marker and item_view_view. The watcher makes the clear icon visible only while
 * the field has text, and the icon empties the field. setNameValue passes through the same
 * watcher, so a non-empty preset value shows the icon at once.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

public class MyClearEditText2 extends RelativeLayout {

	private EditText mHint;
	private ImageView mClear;
	private TextView mName;
	private View mPoint, mView;

	public MyClearEditText2(Context context) {
		super(context);
		init();
	}

	public MyClearEditText2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyClearEditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.item_me_view2, this);
		mName = (TextView) view.findViewById(R.id.name_key);
		mPoint = (View) view.findViewById(R.id.point);
		mView = (View) view.findViewById(R.id.item_view_view);
		mHint = (EditText) view.findViewById(R.id.name_value);
		mClear = (ImageView) view.findViewById(R.id.name_clear);
		mHint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mHint.getText().toString().equals("")) {
					// INVISIBLE rather than GONE keeps the icon's space reserved.
					mClear.setVisibility(View.INVISIBLE);
				} else {
					mClear.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHint.setText("");
			}
		});
		
	}
	//写文字，设置inout类型，设置最大输入数字
	public void setMyHint(String hinttext,int type,int length){
		mHint.setInputType(type);
		// Replaces every earlier input filter with a single length limit.
		mHint.setFilters(new InputFilter[]{  
			new InputFilter.LengthFilter(length)
		});
		mHint.setHint(hinttext);
	}
	public void setNameKey(String name){
		mName.setText(name);
	}
	public void setNameValue(String value){
		mHint.setText(value);
	}
	public String getEditTextString(){
		// Trimmed, so "  abc " returns "abc".
		return mHint.getText().toString().trim();
	}
	public void setGoneView(){
		mView.setVisibility(View.GONE);
	}
	public void setMFourseAble(){
		// Both flags are needed for the field to take focus from a touch as well as from keys or
		// code.
		mHint.setFocusable(true);
		mHint.setFocusableInTouchMode(true);
	}
	public void showPoint(){
		// Nothing here hides the point again.
		mPoint.setVisibility(View.VISIBLE);
	}
}
