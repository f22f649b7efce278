/*
 * Binds a list of chapter beans through the CommonAdapter base and decides per row between a state
 * image and a progress bar by looking the chapter up in the local database. convert parses the
 * bean's id, queries the saved Chapter, toggles the two views, and wires the button tap and, if
 * set, the row tap back to the caller with the bind-time position. The button handler is attached
 * on every bind and calls the listener given through setOnClickListener.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.View;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.domain.LuBoDetail;
import com.talsalio.xiucaiwang.tool.ChapterDaoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LuBoDetail_AD extends CommonAdapter {

    /**
     * The same list handed to the base class, read by position to get each chapter's id string.
     */
    private final List<LuBoDetail.DataBean.ChapterBean> mData;
    private OnClickListener mOnClickListener;
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
    public void setOnClickListener(OnClickListener listener){
        mOnClickListener = listener;
    }

    public LuBoDetail_AD(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        int i = position + 1;
        // The id string must be numeric: "42" becomes 42L for the lookup, while a non-numeric id
        // throws NumberFormatException during binding.
        String chapterId = mData.get(position).getId();
        // A new ChapterDaoUtils is built for each bound row, so every bind runs its own database
        // query.
        Chapter chapter = new ChapterDaoUtils(mContext).queryChapterById(Long.parseLong(chapterId));
        // With no saved record, the state image shows and the progress bar hides. With a record,
        // the state image hides and the progress bar shows.
        if (chapter == null){
            holder.setVisible(R.id.stateImg,true);
            holder.setVisible(R.id.progressBar,false);
        } else {
            holder.setVisible(R.id.stateImg,false);
            holder.setVisible(R.id.progressBar,true);
        }
        holder.setOnClickListener(R.id.button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(v,position);
            }
        });

        // The row's root view, with id all, gets a tap handler only when an item listener was set
        // before this bind.
        View view = holder.getView(R.id.all);
        if(mOnItemClickListener!=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v,position);
                }
            });

        }

    }

    public interface OnClickListener{
        void onClick(View view, int position);
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
