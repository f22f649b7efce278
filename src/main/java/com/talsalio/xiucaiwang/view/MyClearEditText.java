/*
 * An input field with a clear button, inflated from my_edittext_clear. A text watcher shows the
 * clear icon whenever the field holds text and hides it when the field is empty; tapping the icon
 * empties the field, which fires the watcher and hides the icon again. Setters configure hint,
 * input type, length limit, colour and masking, and getEditTextString returns the trimmed text.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsalio.xiucaiwang.R;

public class MyClearEditText extends RelativeLayout {

	private EditText mHint;
	private ImageView mClear;

	public MyClearEditText(Context context) {
		super(context);
		init();
	}

	public MyClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.my_edittext_clear, this);
		mHint = (EditText) view.findViewById(R.id.phone_number);
		mClear = (ImageView) view.findViewById(R.id.phone_clear);
		mHint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mHint.getText().toString().equals("")) {
					// INVISIBLE keeps the icon's space, so the layout does not shift as text
					// appears and disappears.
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
	public void setMyHint(String string,int type,int length){
		mHint.setInputType(type);
		// setFilters replaces any filters already on the field, so only this limit applies; with
		// length 11, a twelfth character is rejected.
		mHint.setFilters(new InputFilter[]{  
			new InputFilter.LengthFilter(length)
		});
		mHint.setHint(string);
	};
	//修改文字颜色
	public void setmTextColor(int color){
		mHint.setTextColor(color);
	};
	public String getEditTextString(){
		// Surrounding whitespace is trimmed, so "  abc " returns "abc" and a field holding only
		// spaces returns an empty string.
		return mHint.getText().toString().trim();
	};
	public void setisShow(boolean isShwo){
		if (isShwo) {
			// true shows the text in plain form, false masks it as password dots.
			mHint.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mHint.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	};
}
