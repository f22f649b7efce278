/*
 * Shows a live-course trial card screen. The left button sends a request under the
 * GlobalConstants.LIVECARDINFO key. CallBack, subscribed on the default EventBus, takes a reply
 * tagged with that same key, turns it into an order map and opens VerifyOrder_AC. Registration
 * happens in onCreate and is undone in onDestroy, so events are handled only while the activity
 * exists. The right button just closes the screen.
 */
package com.talsalio.xiucaiwang.gensee;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.BaseActivity;
import com.talsalio.xiucaiwang.activity.VerifyOrder_AC;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 直播体验卡
 */
public class LiveCardActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_live_card);
        findViewById(R.id.card_left).setOnClickListener(this);
        findViewById(R.id.card_right).setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] value) {
        // Every Object[] posted on the default bus arrives here. Element 0 is the request key and
        // element 1 the parsed bean.
        String No = (String) value[0];
        if (GlobalConstants.LIVECARDINFO.equals(No)) {
            // Other replies carry other beans, so the cast waits for the key check.
            CheckloginBean valve = (CheckloginBean) value[1];
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("ORDER_TITLE", valve.data.product_name);
            // Parsing and reformatting normalise the strings. A price of "99" becomes "99.0" and
            // an id "007" becomes "7". Non-numeric values throw NumberFormatException.
            map.put("ORDER_PRICE", String.valueOf(Float.parseFloat(valve.data.price)));
            map.put("COURSE_ID", String.valueOf(Integer.parseInt(valve.data.id)));
            map.put("INDATE", valve.data.term);
            startActivity(VerifyOrder_AC.class, map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_left:
                ArrayMap<String, String> objectArrayMap = new ArrayMap<>();
                objectArrayMap.put("live_card_type", "1");
                new GetData().getNetWorkData(CheckloginBean.class, GlobalConstants.LIVECARDINFO, objectArrayMap);
                break;
            case R.id.card_right:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
