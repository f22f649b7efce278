/*
 * Hosts a Gensee Player's video view with the same kind of overlay as the document screen: title
 * and bottom bars, an orientation toggle, a network-line picker and a definition radio group. Here
 * the controls are always enabled. Tapping the video toggles the bars. A one-shot Timer posts
 * "Gone" to the Handler, which hides them 3000 ms after they were last shown. The IDC list must be
 * set through onIdcList before the settings button opens the picker.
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
import com.gensee.view.GSVideoView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.NetWorkSelectAdapter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 视频fragment
 */
@SuppressLint("ValidFragment")
public class ViedoFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private GSVideoView mGSViedoView;
    private ImageView mScreen;
    private List<PingEntity> idcs;
    private Activity mActivity;
    private Runnable handRun = null;
    private RelativeLayout mRelTitle;
    private RelativeLayout mBottom;
    private int orientation;
    private Player mPlayer;
    private ImageView mSetting;
    private ListView mNetWorkLv;
    private RelativeLayout mRel;
    private NetWorkSelectAdapter adapter;
    private String mTitleText;
    private Timer mTimer;
    /**
     * True while the title and bottom bars are visible. Video taps, the timer message and a line
     * selection all change it.
     */
    private boolean isOk = true;
    /**
     * Receives messages from the Timer thread so that view changes run on this handler's thread.
     * Only "Gone" is handled.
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
     * The Player is stored as given and used in onCreateView, so it must be non-null.
     */
    public ViedoFragment(Player mPlayer, String titleText) {
        this.mPlayer = mPlayer;
        this.mTitleText = titleText;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once, so back and switch start from the activity's current request. The value is
        // then updated locally on each toggle.
        orientation = getActivity().getRequestedOrientation();
        mView = inflater.inflate(R.layout.imviedo, null);
        mScreen = (ImageView) mView.findViewById(R.id.screen_switchover);
        mSetting = (ImageView) mView.findViewById(R.id.gensee_setting);
        RadioGroup mDefinitionGr = (RadioGroup) mView.findViewById(R.id.definition_select);
        mNetWorkLv = (ListView) mView.findViewById(R.id.network_select);
        mRel = (RelativeLayout) mView.findViewById(R.id.imviedo_rel);
        mRelTitle = (RelativeLayout) mView.findViewById(R.id.imviedo_rel_title);
        mBottom = (RelativeLayout) mView.findViewById(R.id.imviedo_rel_bottom);
        mGSViedoView = (GSVideoView) mView.findViewById(R.id.imvideoview);
        ImageView mBack = (ImageView) mView.findViewById(R.id.imviedo_back);
        TextView title = (TextView) mView.findViewById(R.id.imviedo_title);
        title.setText(mTitleText);
        mGSViedoView.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Needs idcs from onIdcList and the adapter created by the settings branch. It marks the
        // chosen line, sends its code to the Player and closes the picker and bars.
        mNetWorkLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
        // The video view is attached before the 3000 ms auto-hide is armed.
        mPlayer.setGSVideoView(mGSViedoView);
        startTimer(3000);
        return mView;
    }

    public void setVideoViewVisible(boolean bVisible) {
        // Returns early when the fragment is not added to an activity, so callers outside its
        // lifecycle do nothing.
        if (!isAdded()) {
            return;
        }
        if (bVisible) {
            mGSViedoView.setVisibility(View.VISIBLE);
        } else {
            mGSViedoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvideoview:
                // Hiding also closes the picker and restores the switch that the settings branch
                // hid. Showing restarts the timer, so the bars stay up 3000 ms from this tap.
                if (isOk) {
                    mRelTitle.setVisibility(View.GONE);
                    mBottom.setVisibility(View.GONE);
                    mRel.setVisibility(View.GONE);
                    mScreen.setVisibility(View.VISIBLE);
                    isOk = false;
                } else {
                    mRelTitle.setVisibility(View.VISIBLE);
                    mBottom.setVisibility(View.VISIBLE);
                    stopTimer();
                    startTimer(3000);
                    isOk = true;
                }
                break;
            case R.id.imviedo_back:
                // In portrait (1 or 7), back finishes the activity. Otherwise it requests sensor
                // portrait and resets the icon, so a second back press exits.
                if (orientation == 7 || orientation == 1) {
                    getActivity().finish();
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    mScreen.setImageResource(R.mipmap.course_live_full);
                    getActivity().setRequestedOrientation(orientation);
                }
                break;
            case R.id.screen_switchover:
                if (orientation == 7 || orientation == 1) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    mScreen.setImageResource(R.mipmap.course_live_narrow);
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    mScreen.setImageResource(R.mipmap.course_live_full);
                }
                getActivity().setRequestedOrientation(orientation);
                break;
            // Rebuilds the adapter to mark the Player's current line. It stops the timer so no
            // hide message changes isOk while the picker is open.
            case R.id.gensee_setting:
                adapter = new NetWorkSelectAdapter(mActivity, idcs, R.layout.item_network_select, mPlayer.getCurIdc());
                mNetWorkLv.setAdapter(adapter);
                mRelTitle.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
                mScreen.setVisibility(View.GONE);
                mRel.setVisibility(View.VISIBLE);
                stopTimer();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer and clearing queued messages before the views are released keeps a
        // late "Gone" from reaching them.
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void onIdcList(List<PingEntity> idcList) {
        this.idcs = idcList;
    }

    /**
     * Builds a new Timer each time, since a cancelled one cannot be reused. The single task fires
     * after time milliseconds.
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
