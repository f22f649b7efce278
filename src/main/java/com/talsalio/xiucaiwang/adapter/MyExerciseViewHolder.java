/*
 * Caches one exercise row's text, container, checkbox and number views, looked up once at
 * construction so an adapter in this package can reuse them on every bind.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class MyExerciseViewHolder extends RecyclerView.ViewHolder{


    TextView mTitle;
    RelativeLayout mItem;
    CheckBox mCheckBox;
    TextView mNumeber;

    /**
     * The package-private constructor limits creation to classes in this package.
     */
    MyExerciseViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.text);
        mItem = (RelativeLayout) itemView.findViewById(R.id.item);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        mNumeber = (TextView) itemView.findViewById(R.id.number);
    }
}
