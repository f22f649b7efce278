/*
 * Hosts a Gensee Player's document view with overlay controls: title and bottom bars, an
 * orientation toggle, a network-line picker and a definition radio group. The Player, a flag that
 * enables the controls and the title come through the constructor. The IDC list must arrive
 * through onIdcList before the settings button is pressed, because the picker adapter is built
 * from it. isOk tracks whether the bars are shown. A one-shot Timer posts "Gone" to the Handler,
 * which hides the bars, and each tap on the lid view toggles them.
 */
package com.talsalio.xiucaiwang.gensee.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.entity.PingEntity;
import com.gensee.player.Player;
import com.gensee.player.VideoRate;
import com.gensee.view.GSDocViewGx;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.NetWorkSelectAdapter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 文档fragment
 */
@SuppressLint("ValidFragment")
public class DocFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private GSDocViewGx mGlDocView;
    private List<PingEntity> idcs;
    private Activity mActivity;
    private ImageView mSwitch;
    private RelativeLayout mRelTitle;
    private RelativeLayout mBottom;
    private ImageView mSetting;
    /**
     * Holds the cached requested orientation. It is compared with the portrait values 1 and 7 to
     * decide whether back closes the activity or first returns to portrait.
     */
    private int orientation;
    private ListView mNetWorkLv;
    private RelativeLayout mRel;
    private NetWorkSelectAdapter adapter;
    private Player mPlayer;
    /**
     * When false, the bars, switch and settings buttons are hidden at creation and lid taps do
     * nothing, leaving a plain document view.
     */
    private Boolean mType;
    private Timer mTimer;
    private String mTitle;
    /**
     * True while the title and bottom bars are shown. Lid taps, the timer message and a line
     * selection all change it, so it must stay in step with the bars' visibility.
     */
    private boolean isOk = true;
    /**
     * Bound to the thread that constructs the fragment, so the Timer thread can hide views only by
     * posting here. Only a "Gone" message is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
            if (obj != null) {
                switch (obj) {
                    case "Gone":
                        mRelTitle.setVisibility(View.GONE);
                        mBottom.setVisibility(View.GONE);
                        isOk = false;
                        break;
                }
            }
        }
    };

    /**
     * A constructor with arguments is what the ValidFragment lint check flags. The Player is used
     * directly in onCreateView, so it must be non-null.
     */
    public DocFragment(Player mPlayer, boolean mType, String title) {
        this.mType = mType;
        this.mPlayer = mPlayer;
        this.mTitle = title;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orientation = getActivity().getRequestedOrientation();
        mView = inflater.inflate(R.layout.imdoc, null);
        mGlDocView = (GSDocViewGx) mView.findViewById(R.id.imGlDocView);
        ImageView mLid = (ImageView) mView.findViewById(R.id.imdoc_lid);
        mSwitch = (ImageView) mView.findViewById(R.id.imdoc_switchover);
        mSetting = (ImageView) mView.findViewById(R.id.imdoc_setting);
        ImageView back = (ImageView) mView.findViewById(R.id.imdoc_back);
        TextView title = (TextView) mView.findViewById(R.id.imdoc_title);
        title.setText(mTitle);
        mRelTitle = (RelativeLayout) mView.findViewById(R.id.imdoc_rel_title);
        mBottom = (RelativeLayout) mView.findViewById(R.id.imdoc_rel_bottom);
        RadioGroup mDefinitionGr = (RadioGroup) mView.findViewById(R.id.definition_select);
        mNetWorkLv = (ListView) mView.findViewById(R.id.network_select);
        mRel = (RelativeLayout) mView.findViewById(R.id.imviedo_rel);
        // With controls enabled, the bars start visible and the auto-hide timer is armed for 3000
        // ms.
        if (mType) {
            mSwitch.setVisibility(View.VISIBLE);
            mSetting.setVisibility(View.VISIBLE);
            startTimer(3000);
        } else {
            mRelTitle.setVisibility(View.GONE);
            mBottom.setVisibility(View.GONE);
            mSwitch.setVisibility(View.GONE);
            mSetting.setVisibility(View.GONE);
        }
        mPlayer.setGSDocViewGx(mGlDocView);
        mNetWorkLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses idcs from onIdcList and the adapter built in the settings branch of
                // onClick. A selection marks the line in the adapter, passes its code to the
                // Player and closes the picker and both bars.
                adapter.click(idcs.get(position).getIdcId());
                mPlayer.setIdcId(idcs.get(position).getCode(), null);
                mRelTitle.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
                mRel.setVisibility(View.GONE);
                isOk = false;
            }
        });
        mDefinitionGr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // High definition maps to RATE_NORMAL and standard to RATE_LOW. Any other id is
                // ignored.
                switch (checkedId) {
                    case R.id.high_definition:
                        mPlayer.switchRate(VideoRate.RATE_NORMAL, null);
                        break;
                    case R.id.standard_definition:
                        mPlayer.switchRate(VideoRate.RATE_LOW, null);
                        break;
                }
            }
        });
        mLid.setOnClickListener(this);
        back.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imdoc_lid:
                if (mType) {
                    // Hiding also closes the picker and shows the switch again, because the
                    // settings branch hid it. Showing restarts the timer, so the bars stay up 3000
                    // ms after this tap.
                    if (isOk) {
                        mRelTitle.setVisibility(View.GONE);
                        mBottom.setVisibility(View.GONE);
                        mRel.setVisibility(View.GONE);
                        mSwitch.setVisibility(View.VISIBLE);
                        isOk = false;
                    } else {
                        mRelTitle.setVisibility(View.VISIBLE);
                        mBottom.setVisibility(View.VISIBLE);
                        stopTimer();
                        startTimer(3000);
                        isOk = true;
                    }
                }
                break;
            case R.id.imdoc_back:
                // From portrait (1 or 7), back leaves the activity. From any other orientation it
                // only requests sensor portrait and resets the icon, so a second back press exits.
                if (orientation == 7 || orientation == 1) {
                    getActivity().finish();
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    mSwitch.setImageResource(R.mipmap.course_live_full);
                    mSwitch.setImageResource(R.mipmap.course_live_full);
                    getActivity().setRequestedOrientation(orientation);
                }
                break;
            case R.id.imdoc_switchover:
                // Toggles between sensor landscape and sensor portrait. The icon shows the
                // opposite action: narrow while landscape, full while portrait.
                if (orientation == 7 || orientation == 1) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    mSwitch.setImageResource(R.mipmap.course_live_narrow);
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    mSwitch.setImageResource(R.mipmap.course_live_full);
                }
                getActivity().setRequestedOrientation(orientation);
                break;
            case R.id.imdoc_setting:
                // The adapter is rebuilt on each open so that the Player's current line is marked.
                // The timer is stopped so it cannot fire and clear isOk while the picker is open.
                adapter = new NetWorkSelectAdapter(mActivity, idcs, R.layout.item_network_select, mPlayer.getCurIdc());
                mNetWorkLv.setAdapter(adapter);
                mRelTitle.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mRel.setVisibility(View.VISIBLE);
                stopTimer();
                break;
        }
    }

    /**
     * True makes the document view visible; false removes it from layout.
     */
    public void isGone(boolean GONE) {
        if (GONE) {
            mGlDocView.setVisibility(View.VISIBLE);
        } else {
            mGlDocView.setVisibility(View.GONE);
        }
    }

    public void onIdcList(List<PingEntity> idcList) {
        this.idcs = idcList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }

    /**
     * Creates a fresh Timer on each call, because a cancelled Timer cannot schedule again. The
     * task fires once, after time milliseconds.
     */
    public void startTimer(long time) {
        mTimer = new Timer();
        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.obj = "Gone";
                handler.sendMessage(message);
            }
        };
        mTimer.schedule(mTask, time);
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
