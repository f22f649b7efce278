/*
 * Renders a list of strings supplied through setDatas as search-history rows. A tap on the text or
 * on the clear image is reported together with that row's current position and string. Until
 * setDatas is called the list is null and no rows are shown. The listener must be set before
 * binding, because handlers are attached only while it is non-null.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsalio.xiucaiwang.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<MySearchViewHolder> {

    private Context context;
    private LayoutInflater from;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;

    public SearchAdapter(Context context) {
        this.context = context;
        this.from = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Only swaps the reference and triggers no redraw, so the caller must notify the adapter
     * afterward.
     */
    public void setDatas(List<String> mDatas) {
        this.list = mDatas;
    }

    @Override
    public MySearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_serarch_history, parent, false);
        final MySearchViewHolder mySearchViewHolder = new MySearchViewHolder(view);

        return mySearchViewHolder;
    }
    @Override
    public void onBindViewHolder(final MySearchViewHolder holder, final int position) {
        if(mOnItemClickListener!=null){
            holder.mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPostion = holder.getLayoutPosition();
                    // The position passed and the item string both come from the current layout position.
                    mOnItemClickListener.onItemClick(holder.mText,layoutPostion,list.get(layoutPostion));
                }
            });
            // The clear image reports the same position and string as a text tap, so the listener
            // tells them apart by the view passed.
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.mImg,layoutPostion,list.get(layoutPostion));
                }
            });
        }
        // Reads the text by bind-time position from the list given to setDatas.
        holder.mText.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setDatas supplies a non-null list.
        return list == null ? 0:list.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position,String item);
    }
}
