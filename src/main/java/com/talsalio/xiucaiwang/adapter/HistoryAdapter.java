/*
 * Shows the search history strings in SeekActivity as one text row each, reusing rows through a
 * ViewHolder kept in the view's tag. click copies a chosen entry into the search box passed in.
 */
package com.talsalio.xiucaiwang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.SeekActivity;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    private ArrayList<String> arrayList;
    private SeekActivity seek;
    public HistoryAdapter(ArrayList<String>arrayList,SeekActivity seek){
       this.arrayList=arrayList;
        this.seek=seek;

    }


    @Override
    public int getCount() {
        // The list is used without a null check, so the constructor must receive a non-null list;
        // an empty one simply shows no rows.
        return arrayList.size();
    }

    @Override
    public String getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void click(EditText mKey,int position){
        // Only sets the text; it starts no search itself.
        mKey.setText(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            //创建View
            convertView = View.inflate(seek, R.layout.item_seekhistory_view, null);
            viewHolder =new ViewHolder(convertView);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();//得到缓存的ViewHolder对象
        }
        String item = getItem(position);
        viewHolder.mItem.setText(item);
        return convertView;
    }
    static class ViewHolder{
        private TextView mItem;
        public ViewHolder(View view){
            mItem=(TextView) view.findViewById(R.id.course_itseekhistory_textview);
            // Tagging the view with its holder lets the else branch of getView reuse it.
            view.setTag(this);
        }
    }
}
