package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsalio.xiucaiwang.domain.CourseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chapter rows for download. Check state lives only in the checkboxes of the holders kept by
 * position, not in the chapter data.
 */
public class DownloadItmeAdapter extends RecyclerView.Adapter<MyDownItemViewHolder> {

    private final LayoutInflater from;
    private final int mLayoutId;
    private final List<CourseData.DataBean.ChapterBean> mBean;
    private ArrayList mClickList;
    private HashMap<Integer, MyDownItemViewHolder> mHolderMap = new HashMap<>();

    public DownloadItmeAdapter(Context context, List<CourseData.DataBean.ChapterBean> bean, int layoutId) {
        this.mClickList = new ArrayList();
        this.mBean = bean;
        this.mLayoutId = layoutId;
        this.from = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(DownloadItmeAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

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
        // Keyed by bind position. A recycled holder can end up stored under more than one
        // position.
        mHolderMap.put(position, holder);
        // Click toggling is installed only after a listener has been set. The listener itself is
        // never invoked here.
        if (mOnItemClickListener != null) {
            holder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * Collects keys 0 to map size minus 1 whose checkbox is checked. The same list instance is
     * cleared and returned on every call.
     */
    public ArrayList getChecked() {
        mClickList.clear();
        for (int i = 0; i < mHolderMap.size(); i++) {
            if (mHolderMap.get(i).mCheckBox.isChecked()) {
                mClickList.add(i);
            }
        }
        return mClickList;
    }

    /**
     * Only holders bound so far are changed. Rows bound later show whatever state their recycled
     * checkbox already has.
     */
    public void setAllCheckBox(boolean isClick) {
        if (isClick) {
            for (int i = 0; i < mHolderMap.size(); i++) {
                mHolderMap.get(i).mCheckBox.setChecked(true);
            }
        } else {
            for (int i = 0; i < mHolderMap.size(); i++) {
                mHolderMap.get(i).mCheckBox.setChecked(false);

            }

        }
    }


    @Override
    public int getItemCount() {
        return mBean == null ? 0 : mBean.size();
    }

}
