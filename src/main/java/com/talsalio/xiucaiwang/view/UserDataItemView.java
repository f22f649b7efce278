/*
 * Builds a user-profile form row by inflating a template into this RelativeLayout: a title, an
 * editable value field, a read-only value text, an arrow image and a divider. Callers fill in the
 * title and value, then choose which value view shows with setIsVisible, or hide both with
 * setWholeText. getText reads back only the editable field, whichever view is showing.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

/***用户数据组合控件
 */

public class UserDataItemView extends RelativeLayout {

    private EditText mValue;//用户数据的数据框

    private TextView mKey;//用户数据的标题

    private View mWire;//分割线

    private TextView mValueSkip;//不能编辑的文字
    private ImageView mSkip;//箭头
    public UserDataItemView(Context context) {
        this(context, null);
    }

    public UserDataItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDataItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The five lookups happen here, so every setter below relies on the template containing
        // all of their ids.
        init();

    }

    //给整体文件布局添加一个布局文件
    private void init() {
        View view = View.inflate(getContext(), R.layout.widget_userinformationactivity_userdatatemplate, this);
        mValue = (EditText) view.findViewById(R.id.txt_userdatatemplate_value);
        mKey = (TextView) view.findViewById(R.id.txt_userdatatemplate_key);
        mWire = view.findViewById(R.id.v_userdatatemplate_wire);
        mValueSkip= (TextView) view.findViewById(R.id.txt_userdatatemplate_valueskip);
        // Called on this rather than on the inflated view; both search the same tree, because
        // inflating with this as root returns this.
        mSkip= (ImageView) findViewById(R.id.img_userdatatemplate_skip);
    }
    /***
     * 设置数据
     * @param tvKey
     * @param tvValue
     */
    public void setmValue(String tvKey,String tvValue) {
        mValue.setHint(tvKey);
        mValue.setText(tvKey);
        // Moves the cursor to the end of the text just set, so typing adds to it.
        mValue.setSelection( mValue.getText().toString().length());//将光标置于文本末尾
    }
    public void setmValue(String key) {
        // Sets only the hint and leaves any text already typed.
        mValue.setHint(key);
    }
    public void setmValueText(String tvKey) {
        mValueSkip.setText(tvKey);
    }

    /***
     * 设置数据项
     * @param key
     */
    public void setmKey(String key) {
        mKey.setText(key);
    }

    /***
     * 设置分割线的显示与否
     * @param wire
     */
    public void setView(boolean wire) {
        if(wire){
            mWire.setVisibility(VISIBLE);
        }else {
            mWire.setVisibility(GONE);
        }
    }

    /***
     * 开启textview,关闭EditText
     * @param isGone
     */
    public void setIsVisible(boolean isGone){
        if(isGone){
            mValue.setVisibility(GONE);
            mValueSkip.setVisibility(VISIBLE);
        }else {
            mValue.setVisibility(VISIBLE);
            mValueSkip.setVisibility(GONE);
        }
    }

    /***
     * 得到数据
     * @return
     */
    public String getText(){
       // Returns the EditText content even when setIsVisible(true) or setWholeText has hidden it.
       return mValue.getText().toString();
    }

    /***
     * 设置是否有图片
     * @param isImage
     */
    public void setImage(boolean isImage){
        if(isImage){
            mSkip.setVisibility(VISIBLE);
        }else {
            // INVISIBLE, unlike the GONE used for the other views, keeps the arrow's space in the
            // layout.
            mSkip.setVisibility(INVISIBLE);
        }
    }

    /***
     * 将控件全部隐藏,显示自己的布局
     */
    public void setWholeText(){
        // The title, divider and arrow keep whatever visibility they already had.
        mValue.setVisibility(GONE);
        mValueSkip.setVisibility(GONE);
    }
}
