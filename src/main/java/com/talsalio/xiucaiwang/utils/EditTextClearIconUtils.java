/*
 * Links a clear button to an edit text: the button is visible only while there is text, and
 * tapping it empties the field.
 */
package com.talsalio.xiucaiwang.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框的清除按钮：有文字时显示，点击清空（同view.MyClearEditText）
 */
public class EditTextClearIconUtils {

    public static void setClearIcon(final EditText editText, final ImageView clear) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
                // The watcher runs only on changes, so the starting visibility comes from the
                // layout. Clearing the field also fires this and hides the icon.
                clear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }
}
