/*
 * Recycles list item views for adapters: get either inflates a layout and attaches a new holder to
 * it as its tag, or pulls the holder back from a reused view. getView looks up children once and
 * caches them by id, and the chained setters use it to fill text, colors, state, images, nested
 * lists and click handlers that start activities with the holder's context.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.talsalio.xiucaiwang.CourseFLActivity;

import java.util.Map;

public class ViewHolder {
    /**
     * Child views keyed by id, filled lazily by getView; a missing id is cached as null and looked
     * up again next time.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;
    private int mPostion;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int postion) {
        mPostion = postion;
        mContext = context;
        mViews = new SparseArray<>();
        // Inflates without attaching to parent; the holder is then stored as the view's tag so get
        // can find it again.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        //设置setTag
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int postion) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, postion);
        } else {
            // Assumes convertView came from this class; a view tagged with anything else throws
            // ClassCastException.
            holder = (ViewHolder) convertView.getTag();
            //每次拿到Holder之后，重新赋值
            holder.mPostion = postion;
        }
        return holder;
    }

    public <T extends View> T getView(int viewId) {
        //先从缓存中查找控件
        View view = mViews.get(viewId);
        if (view == null) {
            //在item的View中查找控件
            view = mConvertView.findViewById(viewId);
            //把这个控件储存进集合
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides the view class, and a mismatch throws
        // ClassCastException at the assignment.
        return (T) view;
    }
    /**
     * 设置TextView的文本;
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置view的可用状态;
     *
     * @param viewId
     * @param enabled
     * @return
     */

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    /**
     * 设置view的可见状态;
     *
     * @param viewId
     * @param isVisibility
     * @return
     */

    public ViewHolder setVisibility(int viewId, boolean isVisibility) {
        if (isVisibility) {
            getView(viewId).setVisibility(View.GONE);
        } else {
            getView(viewId).setVisibility(View.VISIBLE);
        }
        return this;
    }
    /**
     * 设置TextView颜色;
     *
     * @param viewId
     * @param color
     * @return
     */
    public ViewHolder setColor(int viewId, int color) {
        TextView tv = getView(viewId);
        // color is a resource id, resolved through the view's resources, not a packed ARGB value.
        tv.setTextColor(getView(viewId).getResources().getColor(color));
        return this;
    }

    public ViewHolder setGoneImg(int viewId) {
        // INVISIBLE hides the view but keeps its layout space, unlike GONE.
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolder setRecAdapter(int viewId, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView rv = getView(viewId);
        rv.setAdapter(adapter);
        rv.setLayoutManager(layoutManager);
        return this;
    }

    public View getmConvertView() {
        return mConvertView;
    }

    /**
     * On click, copies every map entry into the intent as String extras, so non-String keys or
     * values throw ClassCastException then, not here.
     */
    public ViewHolder mSetOnClick(int viewId, final Map map, final Class mClass) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, mClass);
                for (Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    String mKey = (String) entry.getKey();
                    String mValue = (String) entry.getValue();
                    intent.putExtra(mKey, mValue);
                }
                mContext.startActivity(intent);
            }
        });
        return this;
    }

    public ViewHolder setMBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(getView(viewId).getResources().getColor(color));
        return this;
    }

    /**
     * 用xUtils加载网络图片（旧版适配器）
     */
    public ViewHolder setImgUrlXutils(int viewId, String url) {
        ImageView iv = getView(viewId);
        // A new BitmapUtils is made on each call.
        new BitmapUtils(mContext).display(iv, url);
        return this;
    }

    /**
     * 点击打开该分类的课程列表（旧版首页“更多”）
     */
    public ViewHolder setOnClick(int viewId, final String id, final String name, final int postion) {
        // Starts CourseFLActivity with id, name and position extras; the position is the argument
        // given here, not the holder's stored position.
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseFLActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("postion", postion);
                mContext.startActivity(intent);
            }
        });
        return this;
    }

}
