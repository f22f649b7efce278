/*
 * Binds a list of course entries to RecyclerView rows through the CommonAdapter base. Each row
 * gets a title and a rounded-corner banner image, and taps on the row's R.id.all view are
 * forwarded to an optional listener along with the row position.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.KonwledgeNoChilid;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GangWeiDetail_AD extends CommonAdapter {

   private final List<KonwledgeNoChilid.DataBean.CourseBean> mData;

   public void setOnItemClickListener(GangWeiDetail_AD.OnItemClickListener onItemClickListener) {
      mOnItemClickListener = onItemClickListener;
   }

   private GangWeiDetail_AD.OnItemClickListener mOnItemClickListener;

   public GangWeiDetail_AD(Context context, int layoutId, List datas) {
      super(context, layoutId, datas);
      this.mContext = context;
      this.mData = datas;
   }

   /**
    * Reads the item from mData by position, which is the same list handed to the super
    * constructor. The banner gets 10-pixel rounded corners with a margin of 5, a placeholder image
    * while it loads, and SOURCE disk caching, which keeps the downloaded original.
    */
   @Override
   protected void convert(ViewHolder holder, Object o, final int position) {
      //标题
      holder.setText(R.id.child_text, mData.get(position).getCourse_title());
      //图片
      Glide.with(mContext).load(mData.get(position).getBanner_url())
              .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
              .placeholder(R.mipmap.imgbg)
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .into((ImageView) holder.getView(R.id.child_img));


      View view = holder.getView(R.id.all);
      // The click handler is attached only if a listener was set before this row was bound; a
      // listener set later reaches a row only once that row is bound again.
      if (mOnItemClickListener != null){
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The position is captured when the row is bound, so the callback reports the
               // position the row had at bind time.
               int pos = position;
               mOnItemClickListener.onItemClick(view,pos);
            }
         });
      }

   }

   public interface OnItemClickListener {
      void onItemClick(View view, int position);
   }
}
