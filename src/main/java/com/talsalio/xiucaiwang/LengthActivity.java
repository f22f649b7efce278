/*
 * Shows work-year options parsed from the JSON in the "Json" extra and saves the one the user
 * taps. initValue reads the stored "UserValueID" so the adapter can highlight the matching row. A
 * single tap writes that item's id and display value under "UserValueID" and "UserValue", then
 * closes the screen. Only one choice is kept, and there is no confirm step.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.domain.GetuserinfoBean;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;

import java.util.ArrayList;

/**
 * 用户的工作经验年限：用Gson解析传入的Json，用Adapter渲染ListView
 * 点击条目后将所选年限的id和值存入SP
 */
public class LengthActivity extends Activity {
    private ListView listView;
    private TextView mTitle;
    private ArrayList<GetuserinfoBean.Data.WORK> workyear;
    /**
     * The id saved last time, or 0 when nothing is stored; any row whose id equals it is drawn
     * orange.
     */
    private int mUserValueID;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key's down event, and super still runs the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValue();
        // Set after initValue; the listener indexes workyear by position, and workyear is filled
        // only when the JSON passed both checks.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.text_ituserinformation_textview);
                // This color shows only briefly, since the activity finishes right after saving.
                textView.setTextColor(Color.parseColor("#FF7745"));
                // The id and the value are saved as a pair, so the choice can be shown by value
                // and highlighted by id without parsing again.
                UIUtils.putInt(LengthActivity.this, "UserValueID", workyear.get(position).id);
                UIUtils.putString(LengthActivity.this, "UserValue", workyear.get(position).value);
                LengthActivity.this.finish();
            }
        });
    }

    private void initValue() {
        mTitle.setText("工作年限");
        mUserValueID = UIUtils.getInt(this, "UserValueID", 0);
        String jsonString = getIntent().getStringExtra("Json");
        progressJson(jsonString);
    }

    private void initView() {
        setContentView(R.layout.activity_length);
        listView = (ListView) findViewById(R.id.length_attrade_listview);
        mTitle = (TextView) findViewById(R.id.activity_details_tv);
    }

    private void progressJson(String jsonString) {
        Gson gson = new Gson();
        // 数据交互，判断状态是否正常
        if (CommonResultCheck.CheckResult(this, jsonString)) {
            GetuserinfoBean getuserinfoBean;
            int status;
            String message;
            getuserinfoBean = gson.fromJson(jsonString, GetuserinfoBean.class);
            status = getuserinfoBean.status;
            message = getuserinfoBean.message;
            if (status == 0) {
                workyear = getuserinfoBean.data.workyear;
                workYearAdapter workYear = new workYearAdapter();
                listView.setAdapter(workYear);
            } else {
                ToastUtilis.showToast(this, message);
            }
        }
    }

    /**
     * ListView的Adapter
     */
    class workYearAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return workyear.size();
        }

        @Override
        public GetuserinfoBean.Data.WORK getItem(int position) {
            return workyear.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(LengthActivity.this.getApplicationContext(), R.layout.item_userinformation, null);
                viewHolder = new ViewHolder();
                viewHolder.text_ituserinformation_textview = (TextView) convertView.findViewById(R.id.text_ituserinformation_textview);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            GetuserinfoBean.Data.WORK item = getItem(position);
            int checked = item.id;
            // Compared on every bind, with both branches setting a color so recycled rows do not
            // keep a stale highlight.
            if (mUserValueID == checked) {
                viewHolder.text_ituserinformation_textview.setTextColor(Color.parseColor("#FF7745"));
            } else {
                viewHolder.text_ituserinformation_textview.setTextColor(Color.parseColor("#000000"));
            }
            viewHolder.text_ituserinformation_textview.setText(item.value);
            return convertView;
        }

    }

    /**
     * 静态Holder类，复用条目中的控件
     */
    static class ViewHolder {
        public TextView text_ituserinformation_textview;
    }
}
