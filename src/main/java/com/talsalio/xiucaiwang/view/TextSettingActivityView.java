/*
 * Builds one reusable settings row by inflating item_textsetting_view into this RelativeLayout and
 * keeping references to its label, cache text, arrow image, an extra view and a TextMswitch. All
 * constructors funnel into the three-argument one, so init runs once before any setter is used.
 * The public methods forward text, image resources, visibility constants, the switch listener or a
 * checked state to those children.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

/**
 * <p>设置界面的组合控件</p>
 */
public class TextSettingActivityView extends RelativeLayout {
    private TextView cache;
    private TextView textview;
    private ImageView arrows;
    private TextMswitch sharpness;
    private View viewView;

    public TextSettingActivityView(Context context) {
        this(context, null);//因为这种new控件的情况，不可能设置属性参数
    }

    public TextSettingActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSettingActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every setter below relies on the five lookups done here; findViewById returns null for
        // an id the layout lacks.
        init();//初始化布局
    }

    private void init() {
        //相当于给TextSettingActivityView设置了一个布局
        View view=View.inflate(getContext(), R.layout.item_textsetting_view,this);//当前TextSettingActivityView是个布局，他的内容是给他设置了一个布局
        // Inflating with this as root returns this, so each lookup searches the row's own
        // children.
        viewView=view.findViewById(R.id.switch_textitemsetting_view);
        textview=(TextView) view.findViewById(R.id.switch_textitemsetting_tv);
        sharpness=(TextMswitch) view.findViewById(R.id.switch_textitemsetting_switch);
        cache=(TextView) view.findViewById(R.id.cache_textitemsetting_tv);
        arrows=(ImageView) view.findViewById(R.id.drawable_textitemsetting_iv);

    }

    public void setTextFront(String text) {
        textview.setText(text);
    }

    public void setTextCache(String text) {
        cache.setText(text);
    }

    public void setImage(int id) {
        arrows.setImageResource(id);
    }

    /**
     * After a tap or a drag release, the listener receives the TextMswitch itself and its new
     * state.
     */
    public void sharpness(TextMswitch.OnCheckChangeListenere listener) {
        sharpness.setOnCheckChangeListener(listener);
    }

    /**
     * This and the other gone methods pass an Android visibility constant such as GONE or VISIBLE
     * straight to the child.
     */
    public void goneSharpness(int type){
        sharpness.setVisibility(type);
    }

    public void goneCache(int type){
        cache.setVisibility(type);
    }

    public void goneArrows(int type){
        arrows.setVisibility(type);
    }

    public void gongView(int type){
        viewView.setVisibility(type);
    }

    public void isChecked(boolean is){
        // Moves the knob to the requested end and redraws without calling the listener set through
        // sharpness, so restoring a saved state does not fire a change callback.
        sharpness.setonCheckedListener(is);
    }
}
