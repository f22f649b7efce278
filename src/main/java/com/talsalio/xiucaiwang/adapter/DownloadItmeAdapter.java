/*
 * Lists a course's chapters in a RecyclerView, each row showing its number (position + 1), title,
 * length and a checkbox. Checked state is kept in a SparseBooleanArray keyed by position, not in
 * the views, so recycling does not mix ticks between rows. Tapping a row toggles its checkbox,
 * which updates that array through the checkbox listener. getChecked and setAllCheckBox read and
 * bulk-write the same array for the hosting screen.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.talsalio.xiucaiwang.domain.CourseData;

import java.util.ArrayList;
import java.util.List;

public class DownloadItmeAdapter extends RecyclerView.Adapter<MyDownItemViewHolder> {

    private final LayoutInflater from;
    private final int mLayoutId;
    private final List<CourseData.DataBean.ChapterBean> mBean;
    /**
     * Reused as the result of getChecked. A caller that keeps the returned list sees it change on
     * the next call.
     */
    private ArrayList mClickList;
    /**
     * Checked state by chapter position, so a recycled holder neither loses nor copies a tick.
     */
    private final SparseBooleanArray mChecked = new SparseBooleanArray();

    public DownloadItmeAdapter(Context context, List<CourseData.DataBean.ChapterBean> bean, int layoutId) {
        this.mClickList = new ArrayList();
        this.mBean = bean;
        this.mLayoutId = layoutId;
        this.from = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(DownloadItmeAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The listener has no methods. Only whether it is set matters: a non-null listener enables
     * whole-row taps.
     */
    private DownloadItmeAdapter.OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {

    }

    @Override
    public MyDownItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(mLayoutId, parent, false);
        return new MyDownItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyDownItemViewHolder holder, final int position) {
        holder.mNumeber.setText(String.valueOf(position + 1));
        holder.mTitle.setText(mBean.get(position).getTitle());
        holder.mTime.setText(mBean.get(position).getLength());
        // The old listener is detached before restoring the state. Otherwise setChecked would fire
        // the previous binding's listener and write this row's value under another position.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(mChecked.get(position));
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at change time rather than from the bound position, so it
                // still matches after the adapter moves items.
                mChecked.put(holder.getAdapterPosition(), isChecked);
            }
        });
        if (mOnItemClickListener != null) {
            holder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling the box fires the change listener, which records the new state in
                    // mChecked.
                    if (holder.mCheckBox.isChecked()){
                        holder.mCheckBox.setChecked(false);
                    }else {
                        holder.mCheckBox.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * Collects the checked chapter positions. The same list instance is cleared and returned on
     * every call.
     */
    public ArrayList getChecked() {
        mClickList.clear();
        // Returns Integer positions in ascending order. Positions never toggled read as false from
        // the SparseBooleanArray.
        for (int i = 0; i < getItemCount(); i++) {
            if (mChecked.get(i)) {
                mClickList.add(i);
            }
        }
        return mClickList;
    }

    /**
     * Sets every chapter's state and rebinds the rows.
     */
    public void setAllCheckBox(boolean isClick) {
        for (int i = 0; i < getItemCount(); i++) {
            mChecked.put(i, isClick);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mBean == null ? 0 : mBean.size();
    }

}
