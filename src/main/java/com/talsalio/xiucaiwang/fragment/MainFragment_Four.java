/*
 * Builds a profile screen whose top area is swapped on every onStart between a logged-in and a
 * logged-out header, chosen by the token in UserData, while fixed MeItemView rows open other
 * activities through the hosting MainActivity. onAttach must run first since mContext inflates
 * every view; onCreateView builds the rows and registers with EventBus; onStart picks the header,
 * then attaches listeners. isLogging and the header views mUserName, mVipTime and mImage are
 * shared state written by the header builders and read by click handling and by the EventBus
 * callback, which refreshes the name and VIP days when user info arrives.
 */
package com.talsalio.xiucaiwang.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.Business.VipTime;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.AboutTalsaLio_AC;
import com.talsalio.xiucaiwang.activity.CardVoucher_AC;
import com.talsalio.xiucaiwang.activity.ExerciseRecord_AC;
import com.talsalio.xiucaiwang.activity.FeedBack_AC;
import com.talsalio.xiucaiwang.activity.Logging_AC;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.Register_AC;
import com.talsalio.xiucaiwang.activity.Setting_AC;
import com.talsalio.xiucaiwang.activity.UserData_AC;
import com.talsalio.xiucaiwang.activity.UserOrder_AC;
import com.talsalio.xiucaiwang.domain.UserDataBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.view.MeItemView;
import com.talsalio.xiucaiwang.view.myGlideCircleTransform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment_Four extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private Activity mContext;
    private MeItemView mFeedBack, mModify, mAnent, mOrder, mCard, mRecord;
    private FrameLayout mFrame;
    /**
     * Set only by the two header builders; myOrder and myCard read it to send a logged-out user to
     * Logging_AC instead.
     */
    private boolean isLogging = false;//是否已登录
    private ImageView mImage;
    private TextView mUserName, mVipTime;


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check matters because onCreateView can run again for the same instance
        // when its view is rebuilt, and registering twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return initView();
    }


    /**
     * Inflated without a parent, so layout attributes on the root are not applied from a
     * container; the row labels are set here in code rather than read from the layout.
     */
    private View initView() {
        View view = View.inflate(mContext, R.layout.main_fragment_four, null);
        mFeedBack = (MeItemView) view.findViewById(R.id.user_feedback);
        mModify = (MeItemView) view.findViewById(R.id.modify_password);
        mAnent = (MeItemView) view.findViewById(R.id.anent_talsalio);
        mOrder = (MeItemView) view.findViewById(R.id.my_order);
        mCard = (MeItemView) view.findViewById(R.id.my_card);
        mRecord = (MeItemView) view.findViewById(R.id.my_Record);
        mFrame = (FrameLayout) view.findViewById(R.id.fram);
        mModify.setVisibilit();
        mAnent.setVisibilit();
        mRecord.setVisibilit();
        mFeedBack.setText("意见反馈");
        mModify.setText("基础设置");
        mOrder.setText("我的订单");
        mCard.setText("我的卡券");
        mRecord.setText("做题记录");
        mAnent.setText("关于秀财");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an exact empty token selects the logged-out header; any other value, including
        // null, takes the logged-in path.
        if ("".equals(UserData.getToken())) {
            markNotLoggedIn();
        } else {
            markLoggedIn();
        }
        // Runs after the header is chosen so that mImage, created by markLoggedIn, already exists
        // when its listener is set.
        initListener();

    }

    private void markLoggedIn() {
        isLogging = true;
        // A new header is inflated on each call, so its text and avatar reflect the current
        // UserData values.
        View mLogging = LinearLayout.inflate(mContext, R.layout.me_logging, null);
        mImage = (ImageView) mLogging.findViewById(R.id.avator);
        mUserName = (TextView) mLogging.findViewById(R.id.user_name);
        mVipTime = (TextView) mLogging.findViewById(R.id.user_time);
        mUserName.setText(UserData.getUserName());
        try {
            // VIP days show unless the flag is the string "0"; if reading it throws
            // ClassCastException the line is hidden too.
            if ("0".equals(UserData.getIsVip())) {
                mVipTime.setVisibility(View.GONE);
            } else {
                mVipTime.setVisibility(View.VISIBLE);
                setVipTime(mVipTime);
            }
        } catch (ClassCastException e) {
            mVipTime.setVisibility(View.GONE);
        }
        // Loads the avatar, crops it to the centre and passes it through myGlideCircleTransform;
        // DiskCacheStrategy.SOURCE keeps the downloaded source in the disk cache so later starts
        // reuse it.
        Glide.with(mContext)
                .load(UserData.getAvatar())
                .centerCrop()
                .transform(new BitmapTransformation[]{new myGlideCircleTransform(mContext, 2, mContext.getResources().getColor(R.color.colorWhite_t60))})
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mImage);
        // Runs on every onStart, so the header added last time goes first.
        mFrame.removeAllViews();
        mFrame.addView(mLogging);
    }

    public void markNotLoggedIn() {
        isLogging = false;
        View mNoLogging = LinearLayout.inflate(mContext, R.layout.me_no_logging, null);
        TextView mRegister = (TextView) mNoLogging.findViewById(R.id.register);
        TextView mLogging = (TextView) mNoLogging.findViewById(R.id.logging);
        ImageView mGif = (ImageView) mNoLogging.findViewById(R.id.gif);
        // asGif keeps the bundled no_logging drawable animated instead of showing a single frame.
        Glide.with(this).load(R.drawable.no_logging).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mGif);
        mRegister.setOnClickListener(this);
        mLogging.setOnClickListener(this);
        mFrame.removeAllViews();
        mFrame.addView(mNoLogging);
    }

    private void initListener() {
        mOrder.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mCard.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        mAnent.setOnClickListener(this);
        mModify.setOnClickListener(this);
        // mImage is only assigned in markLoggedIn, so until a logged-in header has been built
        // there is no avatar to click.
        if (mImage != null) {
            mImage.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; without it EventBus would keep this
        // fragment referenced and deliver events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.Rightbutton:
                MySharedPreferences.putBoolean("VoidClear", false);
                break;
            case R.id.leftbutton:
                MySharedPreferences.putBoolean("VoidClear", true);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_feedback:
                startAc(FeedBack_AC.class, null);
                break;

            case R.id.anent_talsalio:
                startAc(AboutTalsaLio_AC.class, null);
                break;

            case R.id.modify_password:
                startAc(Setting_AC.class, null);
                break;

            case R.id.my_Record:
                startAc(ExerciseRecord_AC.class, null);
                break;

            case R.id.my_order:
                myOrder();
                break;

            case R.id.my_card:
                myCard();
                break;

            case R.id.register:
                startAc(Register_AC.class, null);
                break;

            case R.id.logging:
                startAc(Logging_AC.class, null);
                break;

            // Opens UserData_AC with a single extra, Type set to "0", passed on through startAc.
            case R.id.avator:
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("Type", "0");
                startAc(UserData_AC.class, map);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] data) {
        String mSign = (String) data[0];
        Object mO = data[1];
        if (GlobalConstants.GETUSERINFO.equals(mSign)) {
            if (mO == null) {
                return;
            }
            UserDataBean mUserData = (UserDataBean) mO;
            UserDataBean.DataBean mUserData_data = mUserData.getData();
            // The expiry time is stored in UserData before setVipTime runs, because setVipTime
            // reads it back from there.
            UserData.setVipExpireTime(mUserData_data.getVip_expire_time());
            String mUser = mUserData_data.getUsername();
            // Made visible first; setVipTime only hides it again when no remaining days are
            // returned.
            mVipTime.setVisibility(View.VISIBLE);
            UserData.setUserName(mUser);
            mUserName.setText(mUser);
            setVipTime(mVipTime);

        }
    }

    /**
     * Orders need a login: with isLogging false the user is sent to Logging_AC instead of
     * UserOrder_AC.
     */
    private void myOrder() {
        if (isLogging) {
            startAc(UserOrder_AC.class, null);
        } else {
            startAc(Logging_AC.class, null);
        }
    }

    private void myCard() {
        if (isLogging) {
            startAc(CardVoucher_AC.class, null);
        } else {
            startAc(Logging_AC.class, null);
        }
    }

    private void startAc(Class<?> clz, ArrayMap<String, String> map) {
        // The host must be MainActivity, since the cast fails otherwise, and all navigation goes
        // through its myStartAC with the optional extras map.
        MainActivity main = (MainActivity) getActivity();
        main.myStartAC(clz, map);
    }

    /**
     * Turns the stored expiry into remaining days with VipTime; a null or empty result hides the
     * view, otherwise it shows the text, so a result of "30" becomes "会员有效期剩: 30天". It never sets
     * the view visible itself, which callers do beforehand.
     */
    public void setVipTime(TextView vipTime) {
        String data = new VipTime().vipTime(UserData.getVipExpireTime());

        if (data == null || data.isEmpty()) {
            vipTime.setVisibility(View.GONE);
        } else {
            vipTime.setText("会员有效期剩: " + data + "天");
        }
    }

}
