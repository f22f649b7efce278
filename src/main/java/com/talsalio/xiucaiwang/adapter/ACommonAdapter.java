/*
 * Adds nothing to CommonAdapter and only passes its constructor arguments on, so subclasses still
 * implement convert.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;

import java.util.List;

/**
 * 与CommonAdapter相同的ListView通用适配器（tool.ViewHolder），直播页的线路选择使用
 */
public abstract class ACommonAdapter extends CommonAdapter {

    public ACommonAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
