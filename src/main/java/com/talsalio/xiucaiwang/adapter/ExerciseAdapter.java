/*
 * Shows the answer options of one exercise question, each with a label (such as a letter), text
 * and a checkbox, and reports the chosen options on every tap. The layout id selects the mode:
 * item_options behaves as single choice, item_options2 as multiple choice. Bound holders are
 * tracked by position in mHolderMap so a tap can reach sibling rows. mValue, a map from option id
 * to score, is rebuilt from those checkboxes after each tap. It is passed with the question id to
 * the click listener and also decides each row's checked state on rebind.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.ExerciseBean;

import java.util.HashMap;
import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<MyExerciseViewHolder> {

    private final LayoutInflater from;
    private final Context mContext;
    private final int mLayoutId;
    private final List<ExerciseBean.DataBean.CourseExamBean.OptionListBean> mBean;
    /**
     * Position to the holder currently showing it. Only holders bound at some point are present.
     */
    private HashMap<Integer, MyExerciseViewHolder> mHolderMap = new HashMap<>();
    /**
     * Selected option id to its score as a string. Its keys decide the checkbox and label color
     * whenever a row is bound.
     */
    private HashMap<String, String> mValue = new HashMap<>();
    private final String mTiMuId;

    public ExerciseAdapter(Context context, List<ExerciseBean.DataBean.CourseExamBean.OptionListBean> bean, int layoutId, String timuID) {
        this.mContext = context;
        this.mTiMuId = timuID;
        this.mBean = bean;
        this.mLayoutId = layoutId;
        this.from = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ExerciseAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private ExerciseAdapter.OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(HashMap<String, String> value, String id);
    }

    @Override
    public MyExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(mLayoutId, parent, false);
        return new MyExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyExerciseViewHolder holder, final int position) {
        // A recycled holder is first removed from its old position, so no holder appears under two
        // positions.
        mHolderMap.values().remove(holder);
        mHolderMap.put(position, holder);
        boolean checked = mValue.containsKey(mBean.get(position).getId());
        holder.mCheckBox.setChecked(checked);
        holder.mNumeber.setTextColor(mContext.getResources().getColor(checked ? R.color.colorWhite : R.color.colorGray_33));
        holder.mTitle.setText(mBean.get(position).getValue());
        holder.mNumeber.setText(mBean.get(position).getOption());
        // Without a listener, rows are display-only and taps change nothing.
        if (mOnItemClickListener != null) {
            holder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (mLayoutId) {
                        case R.layout.item_options:
                            // Single choice: the tapped row toggles, and every other bound row is
                            // unchecked and greyed. A second tap on the same option therefore
                            // leaves nothing selected.
                            for (int i : mHolderMap.keySet()) {
                                if (i == position) {
                                    setCheckBox(holder);
                                } else {
                                    mHolderMap.get(i).mCheckBox.setChecked(false);
                                    mHolderMap.get(i).mNumeber.setTextColor(mContext.getResources().getColor(R.color.colorGray_33));

                                }
                            }
                            // The map is emptied here and refilled by the loop below, so only the
                            // current tick survives in single-choice mode.
                            mValue.clear();
                            break;
                        case R.layout.item_options2:
                            setCheckBox(holder);
                            break;
                    }
                    // Rebuilds mValue from the checkbox state of the bound holders, reading each
                    // holder key against the same index in mBean.
                    for (int i : mHolderMap.keySet()) {
                        if (mHolderMap.get(i).mCheckBox.isChecked()) {
                            switch (mLayoutId) {
                                case R.layout.item_options:
                                    mValue.put(mBean.get(i).getId(), "" + mBean.get(i).getScort());

                                    break;
                                case R.layout.item_options2:
                                    mValue.put(mBean.get(i).getId(), "" + mBean.get(i).getScort());

                                    break;
                            }
                        } else {
                            mValue.remove(mBean.get(i).getId());
                        }
                    }
                    // The listener gets the adapter's own map instance, which changes on later
                    // taps.
                    mOnItemClickListener.onItemClick(mValue, mTiMuId);
                }
            });
        }
    }

    /**
     * Toggles the box and keeps the label color in step: white when checked, grey when not.
     */
    private void setCheckBox(MyExerciseViewHolder holder) {
        if (holder.mCheckBox.isChecked()) {
            holder.mCheckBox.setChecked(false);
            holder.mNumeber.setTextColor(mContext.getResources().getColor(R.color.colorGray_33));

        } else {
            holder.mCheckBox.setChecked(true);
            holder.mNumeber.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

        }
    }


    @Override
    public int getItemCount() {
        return mBean == null ? 0 : mBean.size();
    }

}
