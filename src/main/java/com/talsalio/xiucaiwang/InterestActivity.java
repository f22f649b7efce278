/*
 * Lets the user toggle several items from a list parsed from the JSON in the "Json" extra, and
 * saves the chosen ids under the "UserWorkYear" key. initView loads the earlier selection into
 * mMap, and progressJson attaches the adapter. The click listener and the adapter both read mMap,
 * so a row's color follows membership: orange when selected, black otherwise. Tapping the confirm
 * text joins the keys with ":" and writes them back before finishing.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用户感兴趣的工作：用Gson解析传入的Json，用Adapter渲染ListView
 * 选中项存入Map，点击确定后以":"拼接存入SP，再次进入时从SP读出并标记选中
 */
public class InterestActivity extends Activity {
    private ListView listView;
    private TextView mTextView, mTitle;
    private ArrayList<GetuserinfoBean.Data.FOCUS> focus_cate;
    /**
     * Holds each selected id as both key and value; only key membership is ever read.
     */
    private Map<String, String> mMap;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key's down event, and still calls super so the default handling
        // also runs.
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
        setEvent();
    }

    private void initValue() {
        mTitle.setText("感兴趣的工作");
        String jsonString = getIntent().getStringExtra("Json");
        progressJson(jsonString);
    }

    private void initView() {
        setContentView(R.layout.activity_interest);
        listView = (ListView) findViewById(R.id.trade_attrade_listview);
        mTextView = (TextView) findViewById(R.id.store_atinterest_textview);
        mTitle = (TextView) findViewById(R.id.activity_details_tv);
        mMap = new HashMap<>();
        // The saved string starts with ":", so split gives a leading empty element. For example,
        // ":3:7" gives "", "3" and "7", and an empty saved value gives just "". The empty key also
        // goes into mMap but is skipped when saving.
        String[] b = UIUtils.getString(this, "UserWorkYear", "").split(":");
        for (String i : b) {
            System.out.println("拉去的数据" + i);
            mMap.put(i, i);
        }
    }

    private void setEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //首先得到取出的键值，当条目被选中的时候，就取值，当条目再次被选中，再次取值，如果找到了相应的值，就更改，并删掉
                String mChecked = focus_cate.get(position).id;//取出键值
                // Recolors the tapped row's own TextView so the change shows at once; getView
                // applies the same colors when rows are redrawn.
                TextView itemTxt = (TextView) view.findViewById(R.id.text_ituserinformation_textview);
                // A second tap on the same id finds it and removes it, turning the row black
                // again.
                if (mMap.containsKey(mChecked)) {//添加的值是否存在
                    itemTxt.setTextColor(Color.parseColor("#000000"));
                    mMap.remove(mChecked);
                } else {
                    itemTxt.setTextColor(Color.parseColor("#FF7745"));
                    mMap.put(mChecked, mChecked);
                }

            }
        });

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each kept key is prefixed with ":", so keys "3" and "7" give ":3:7", and no
                // selection saves "". HashMap order is not fixed, so the saved order can differ
                // from the list order.
                String userWorkYear = "";
                Iterator iter = mMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    if (!"".equals(key)) {
                        userWorkYear += (":" + key);
                    }
                }
                UIUtils.putString(InterestActivity.this, "UserWorkYear", userWorkYear);
                InterestActivity.this.finish();
            }
        });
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
                focus_cate = getuserinfoBean.data.focus_cate;
                focusAdapter focus = new focusAdapter();
                listView.setAdapter(focus);
            } else {
                ToastUtilis.showToast(this, message);
            }
        }
    }

    /**
     * ListView的Adapter
     */
    class focusAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Depends on focus_cate being assigned before the adapter is attached, which
            // progressJson does in that order.
            return focus_cate.size();
        }

        @Override
        public GetuserinfoBean.Data.FOCUS getItem(int position) {
            return focus_cate.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Rows are inflated once and then recycled, with the holder caching the single
                // TextView.
                convertView = View.inflate(InterestActivity.this.getApplicationContext(), R.layout.item_userinformation, null);
                viewHolder = new ViewHolder();
                viewHolder.text_ituserinformation_textview = (TextView) convertView.findViewById(R.id.text_ituserinformation_textview);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            GetuserinfoBean.Data.FOCUS item = getItem(position);
            String checked = item.id;
            // Both branches set a color because a recycled view keeps the color of the row it
            // showed before.
            if (mMap.containsKey(checked)) {
                viewHolder.text_ituserinformation_textview.setTextColor(Color.parseColor("#FF7745"));
            } else {
                viewHolder.text_ituserinformation_textview.setTextColor(Color.parseColor("#000000"));
            }
            viewHolder.text_ituserinformation_textview.setText(item.name);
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
