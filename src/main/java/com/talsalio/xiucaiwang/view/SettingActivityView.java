/*
 * Builds one reusable settings row by inflating item_setting_view into this RelativeLayout and
 * keeping references to its label, cache text, Mswitch, arrow image and an extra view. Each
 * constructor funnels into the three-argument one, so init runs once per instance before any
 * setter is used. The public methods forward text, image resources, visibility constants, a check
 * listener or a checked state to those child views.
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
public class SettingActivityView extends RelativeLayout {
    private TextView cache;
    private TextView textview;
    private Mswitch sharpness;
    private ImageView arrows;
    private View viewView;

    public SettingActivityView(Context context) {
        this(context, null);//因为这种new控件的情况，不可能设置属性参数
    }

    public SettingActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The child lookups happen here, so every setter below relies on the inflated layout
        // containing all five ids; findViewById returns null for an id it cannot find.
        init();//初始化布局
    }

    private void init() {
        //相当于给SettingActivityView设置了一个布局
        View view=View.inflate(getContext(), R.layout.item_setting_view,this);//当前SettingActivityView是个布局，他的内容是给他设置了一个布局
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // returned view is this and the lookups search the row itself.
        viewView=view.findViewById(R.id.switch_view_view);
        textview=(TextView) view.findViewById(R.id.switch_itemsetting_tv);
        sharpness=(Mswitch) view.findViewById(R.id.switch_itemsetting_switch);
        cache=(TextView) view.findViewById(R.id.cache_itemsetting_tv);
        arrows=(ImageView) view.findViewById(R.id.drawable_itemsetting_iv);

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

    public void sharpness(Mswitch.OnCheckChangeListener listener) {
        sharpness.setOnCheckChangeListener(listener);
    }

    /**
     * This and the other gone methods take an Android visibility constant such as GONE, VISIBLE or
     * INVISIBLE and pass it on unchanged.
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

    /**
     * Passes a checked state, not a listener, to the switch.
     */
    public void isChecked(boolean is){
        sharpness.setonCheckedListener(is);
    }
}
