/*
 * Renders course category names as selectable chips in a RecyclerView, all using item_courestype.
 * The row whose position, as a string, equals mCode gets the highlighted background and color.
 * Every other row, or every row when mCode is null, gets the plain style. Taps are passed to a
 * listener typed by NewCourseAdapter's interface, and the host is expected to call setCode and
 * refresh so the highlight follows.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CourseStructure;

import java.util.List;

public class FeiLeiAdapter extends RecyclerView.Adapter<MyFeiLeiViewHolder>{

    private final List<CourseStructure.DataBean.ChildBean> mBean;
    private final Context mContext;
    private final LayoutInflater from;
    private NewCourseAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * The highlighted row's position as a decimal string, for example "2" marks the third chip.
     * Null means no chip is highlighted.
     */
    private String mCode;

    /**
     * Takes NewCourseAdapter.OnItemClickListener, so callers implement that interface rather than
     * the one declared at the bottom of this class.
     */
    public void setOnItemClickListener(NewCourseAdapter.OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public FeiLeiAdapter(Context context, List<CourseStructure.DataBean.ChildBean> bean) {
        this.mContext = context;
        this.mBean = bean;
        this.from = LayoutInflater.from(context);
    }


    public void setCode(String code) {
        this.mCode = code;
    }


    @Override
    public MyFeiLeiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_courestype, parent, false);
        return new MyFeiLeiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyFeiLeiViewHolder holder, final int position) {

        holder.text.setText(mBean.get(position).getName());
        if (mCode != null) {
            if (mCode.equals(String.valueOf(position))) {
                holder.text.setBackground(mContext.getResources().getDrawable(R.drawable.backage_two));
                holder.text.setTextColor(mContext.getResources().getColor(R.color.colorTalsaLio));

            } else {
                holder.text.setBackground(mContext.getResources().getDrawable(R.drawable.backage_one));
                holder.text.setTextColor(mContext.getResources().getColor(R.color.colorGray_66));

            }
        } else {
            holder.text.setBackground(mContext.getResources().getDrawable(R.drawable.backage_one));
            holder.text.setTextColor(mContext.getResources().getColor(R.color.colorGray_66));

        }

        if (mOnItemClickListener != null) {
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position when clicked, because the position captured at bind time
                    // may be outdated.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.text, layoutPostion);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return mBean == null ? 0 : mBean.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
