/*
 * Binds topic entries to cards in a RecyclerView: each row inflates item_zt_card into a
 * ViewHolderZT, shows the entry's name and loads its image_url through xUtils BitmapUtils. An
 * optional click callback, stored by setOnItemClickListener, is attached to each card's layout
 * only during binding. Rows bound before the callback was set get no listener until they are bound
 * again.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.HomePagerZT;

import java.util.ArrayList;
import java.util.List;

public class RecyclerviewAdapterZt extends
		RecyclerView.Adapter<ViewHolderZT> {

	private Context context;
	private List<HomePagerZT.TopicInto> list;
	private LayoutInflater from;

	public RecyclerviewAdapterZt(Context context,
			ArrayList<HomePagerZT.TopicInto> list) {
		this.context = context;
		this.list = list;
		from = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolderZT holder, final int position) {

		// 如果设置了回调，则位item设置监听
		if (mOnItemClickListener != null) {
			holder.rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read when the click happens, not taken from the bind call,
					// so it reflects the row's current place if items have moved since binding.
					int position = holder.getLayoutPosition();
					mOnItemClickListener.onItemClick(holder.rl, position);
				}
			});

		}
		
		holder.tv.setText(list.get(position).name);
		// A new BitmapUtils is created on every bind rather than shared across rows.
		BitmapUtils bit = new BitmapUtils(context);
		bit.display(holder.img, list.get(position).image_url);

	}

	@Override
	public ViewHolderZT onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = from.inflate(R.layout.item_zt_card, parent,
				false);
		ViewHolderZT viewHolder = new ViewHolderZT(view);
		return viewHolder;
	}

	private OnItemClickListener mOnItemClickListener;

	// 点击事件回调接口
	public static interface OnItemClickListener {
		void onItemClick(View view, int postion);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

}
