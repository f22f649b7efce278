/*
 * Shows the choices for one user setting, chosen by the "Type" extra, and reports what the user
 * picks over EventBus. The list data comes from the JSON in the "Complete" extra, parsed into a
 * UserDataBean that the adapters and click handlers all share. Types "0" and "1" are single-pick:
 * a tap saves the value through UserData, posts a String array tagged "zhiwei" or "hangye", and
 * closes the screen. Type "2" is multi-pick: each tap flips an item's checked flag in the bean,
 * and the button posts the whole bean as JSON under "xingqu".
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.Teach_zhibo_AD;
import com.talsalio.xiucaiwang.domain.UserDataBean;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户设置界面
 */

public class UserSetting_AC extends BaseActivity {
    /**
     * Selects which of the three switch cases initView builds; any other value leaves the list
     * with no adapter and the title unset.
     */
    private String mType;
    private ImageView mBack;
    private RecyclerView mRecy;
    /**
     * Shared by every case; in case "2" its focus_cate checked flags are changed in place and the
     * whole object is serialized when the button is pressed.
     */
    private UserDataBean bean;
    /**
     * Only made visible and given a listener in case "2".
     */
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_usersetting);
        Intent intent = getIntent();
        // The extra must be present, because switching on a null String throws
        // NullPointerException.
        mType = intent.getStringExtra("Type");//接收是哪项设置界面
        String mJson = intent.getStringExtra("Complete");//储存数据的json
        // Must run before initView, since each case reads bean's lists when it builds its adapter.
        bean = (UserDataBean) ToAnalyzeJson.CheckResult(mJson, UserDataBean.class, "UserSetting_AC");
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.head_title_back);
        //回退键
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        // Hides the share and collection icons of the shared title bar, which this screen does not
        // use.
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        mRecy = (RecyclerView) findViewById(R.id.recycler);
        mButton = (Button) findViewById(R.id.button);
        switch (mType) {
            case "0":
                //职位
                mTitle.setText("职位");
                LinearLayoutManager manager = new LinearLayoutManager(UserSetting_AC.this, LinearLayoutManager.HORIZONTAL, false);
                mRecy.setHasFixedSize(true);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecy.setLayoutManager(manager);
                // The same adapter class serves all three cases; only the row data and the fourth
                // tag argument differ.
                Teach_zhibo_AD zhiweiAD = new Teach_zhibo_AD(UserSetting_AC.this, R.layout.item_text, bean.getData().getPosition_list(),"yonghu_zhiwei");
                mRecy.setAdapter(zhiweiAD);
                zhiweiAD.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        TextView text = (TextView) view.findViewById(R.id.value);
                        // Colors the tapped row's text before the screen closes.
                        text.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorTalsaLio));
                        // Saves the chosen entry locally, then posts {"zhiwei", value} so any
                        // subscriber to String[] can update its display.
                        UserData.setUserZhiWei(bean.getData().getPosition_list().get(postion));
                        EventBus.getDefault().post(new String[]{"zhiwei",bean.getData().getPosition_list().get(postion)});
                        UserSetting_AC.this.finish();
                    }
                });
                break;
            case "1":
                //行业
                mTitle.setText("行业");
                LinearLayoutManager manager1 = new LinearLayoutManager(UserSetting_AC.this, LinearLayoutManager.HORIZONTAL, false);
                mRecy.setHasFixedSize(true);
                manager1.setOrientation(LinearLayoutManager.VERTICAL);
                mRecy.setLayoutManager(manager1);
                Teach_zhibo_AD hangyeAD = new Teach_zhibo_AD(UserSetting_AC.this, R.layout.item_text, bean.getData().getBusiness(), "yonghu_hangye");
                mRecy.setAdapter(hangyeAD);
                hangyeAD.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        TextView text = (TextView) view.findViewById(R.id.value);
                        text.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorTalsaLio));
                        // Business entries are objects, so only their getBussiness_name value is
                        // saved and posted.
                        UserData.setUserHangYe(bean.getData().getBusiness().get(postion).getBussiness_name());
                        EventBus.getDefault().post(new String[]{"hangye",bean.getData().getBusiness().get(postion).getBussiness_name()});
                        UserSetting_AC.this.finish();
                    }
                });
                break;
            case "2":
                //关注的领域
                mTitle.setText("关注的领域");
                LinearLayoutManager manager2 = new LinearLayoutManager(UserSetting_AC.this, LinearLayoutManager.HORIZONTAL, false);
                mRecy.setHasFixedSize(true);
                manager2.setOrientation(LinearLayoutManager.VERTICAL);
                mRecy.setLayoutManager(manager2);
                // Declared final so the anonymous listener below can call notifyDataSetChanged on
                // it.
                final Teach_zhibo_AD xingquAD = new Teach_zhibo_AD(UserSetting_AC.this, R.layout.item_text, bean.getData().getFocus_cate(), "yonghu_xingqu");
                mRecy.setAdapter(xingquAD);
                mButton.setVisibility(View.VISIBLE);
                xingquAD.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Toggles the flag: "1" becomes "0", and any other value, null included,
                        // becomes "1"; calling equals on the literal keeps a null flag from
                        // throwing.
                        if ("1".equals(bean.getData().getFocus_cate().get(postion).getChecked())) {
                            bean.getData().getFocus_cate().get(postion).setChecked("0");
                        }else {
                            bean.getData().getFocus_cate().get(postion).setChecked("1");
                        }
                        // Redraws every row so the adapter shows the changed checked state.
                        xingquAD.notifyDataSetChanged();
                    }
                });
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts all categories with their current flags in one JSON string;
                        // leaving through the back key posts nothing, so the toggles are then
                        // lost.
                        EventBus.getDefault().post(new String[]{"xingqu", new Gson().toJson(bean)});
                        UserSetting_AC.this.finish();
                    }
                });
                break;
        }
    }
}
