/*
 * Binds an ArrayMap of chapter entries to a RecyclerView, one row per entry read by index through
 * valueAt, so row order follows the map's index order. onCreateViewHolder inflates each row into a
 * LuBoViewHolder. onBindViewHolder writes a numbered title and uses the entry's type to decide
 * which of the image, circular progress bar and error text is shown. Taps on the whole row and on
 * the button area go to the two listeners passed through the setters. Set those listeners before
 * rows are bound, because click handlers are attached only while a listener is non-null.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.LuBoChapter;
import com.talsalio.xiucaiwang.view.ButtonCircleProgressBar;

public class LuBoDetailAdapter extends RecyclerView.Adapter<LuBoViewHolder>{


    private final LayoutInflater from;
    /**
     * Only the values are read, always by index, and the map is kept by reference, so entries the
     * owner changes appear after it notifies the adapter.
     */
    private final ArrayMap<String,LuBoChapter> mData;
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    private OnDwonloadClickListener mOnDownloadClickListener;
    public void setOnDownloadClickListener(OnDwonloadClickListener listener){
        mOnDownloadClickListener = listener;
    }
    private final Context mContext;

    /**
     * The raw ArrayMap is stored in the typed field without a check, so its values must be
     * LuBoChapter or the casts at bind time throw ClassCastException.
     */
    public LuBoDetailAdapter(Context context, ArrayMap map) {
        this.mContext = context;
        this.mData = map;
        from = LayoutInflater.from(context);
    }

    @Override
    public LuBoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_lubo_course, parent, false);
        LuBoViewHolder myViewHolder = new LuBoViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final LuBoViewHolder holder, final int position) {
        // Numbers rows from 1, so position 0 with title "Intro" shows "1.\tIntro".
        holder.title.setText((position+1) + ".\t" + mData.valueAt(position).title);
        // Types 0 and 1 share the download icon, 2 and 3 show the progress bar with the stored
        // progress and differ only in the status passed, 4 shows the error text alone, and 5 shows
        // the completion image. Any other value changes no visibility, so the row keeps whatever a
        // previously bound row left.
        switch (mData.valueAt(position).type){
            case 0:
            case 1:
                // Each case sets all three widgets' visibility because a recycled holder may
                // arrive with any combination still showing.
                holder.mProgress.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.mipmap.dl_dl);
                break;
            case 2:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                holder.mProgress.setProgress(mData.valueAt(position).progress);
                holder.mProgress.setStatus(ButtonCircleProgressBar.Status.End);
                break;
            case 3:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                holder.mProgress.setProgress(mData.valueAt(position).progress);
                holder.mProgress.setStatus(ButtonCircleProgressBar.Status.Starting);

                break;
            case 4:
                holder.mProgress.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.mProgress.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.mipmap.xiazai_wancheng);
                break;

        }
        if(mOnItemClickListener!=null){
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it matches where the row sits
                    // now, not where it was when bound.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.all,layoutPostion);
                }
            });
        }
        if (mOnDownloadClickListener!= null){
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, unlike the row tap,
                    // which reads the layout position at tap time.
                    mOnDownloadClickListener.onDownloadClick(holder.mButton,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null map yields zero rows instead of failing.
        return mData==null?0:mData.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public interface OnDwonloadClickListener{
        void onDownloadClick(View view, int position);

    }
}
