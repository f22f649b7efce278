/*
 * Binds search results in SeekActivity, showing each ClassifyCourse.N_URL_Data entry's title as
 * one text row and opening DetailsActivity for a tapped entry. getView reuses recycled rows
 * through the ViewHolder stored as the view's tag. The caller passes a row position to click,
 * which reads the same list that getView renders.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsalio.xiucaiwang.DetailsActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.SeekActivity;
import com.talsalio.xiucaiwang.domain.ClassifyCourse;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {
    private ArrayList<ClassifyCourse.N_URL_Data> n_url_list;
    private SeekActivity seek;
    public CourseAdapter(ArrayList<ClassifyCourse.N_URL_Data>n_url_list, SeekActivity seek){
        this.n_url_list=n_url_list;
        this.seek=seek;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView or getItem for a
        // position.
        return n_url_list==null ? 0 : n_url_list.size();
    }

    @Override
    public ClassifyCourse.N_URL_Data getItem(int position) {
        return n_url_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            //创建View
            convertView = View.inflate(seek, R.layout.item_seek_view, null);
            viewHolder=new ViewHolder(convertView);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();//得到缓存的ViewHolder对象
        }
        ClassifyCourse.N_URL_Data item = getItem(position);
        viewHolder.mItem.setText(item.title);
        return convertView;
    }
    static class ViewHolder{
        private TextView mItem;
        public ViewHolder(View view){
            mItem=(TextView) view.findViewById(R.id.course_itseek_textview);
            // The holder stores itself as the view's tag, which lets the recycled branch of
            // getView get it back without another findViewById.
            view.setTag(this);
        }
    }
    public void click(int position){

        Intent intent = new Intent(seek, DetailsActivity.class);
        // The banner URL goes into shared storage under void_image rather than into the Intent,
        // while id and title travel as extras. Any showing toast is cancelled before the screen
        // switches.
        UIUtils.putString(seek,"void_image",n_url_list.get(position).banner_url);
        intent.putExtra("id", n_url_list.get(position).id);
        intent.putExtra("title",n_url_list.get(position).title);
        ToastUtilis.cancelToast();
        seek.startActivity(intent);
    }
}
