/*
 * Hosts a Gensee live class. It parses the room info from the intent and builds one Player that
 * the video, document, Q&A and vote fragments all share, then joins the room with that room's
 * domain, number and nickname. The line list the player reports is passed on the UI thread to the
 * video and document fragments. Before the start time, onStart hides the video and document and
 * shows a notice instead. The radio group switches which lower fragment is visible, and onDestroy
 * leaves and releases the player.
 */
package com.talsalio.xiucaiwang.gensee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.PingEntity;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.gensee.fragement.DocFragment;
import com.talsalio.xiucaiwang.gensee.fragement.QaFragment;
import com.talsalio.xiucaiwang.gensee.fragement.ViedoFragment;
import com.talsalio.xiucaiwang.gensee.fragement.VoteFragment;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 直播教室：上方视频，下方文档 / 问答 / 投票三个页签。
 * extras: LiveInfo 直播房间接口(NEWROOMINFO)的原始返回, LiveStartTime 开始时间(yyyy-MM-dd HH:mm:ss)。
 * 以房间号加入直播，线路列表交给视频和文档页签；未到开始时间时隐藏视频和文档，显示开始时间。
 */
public class Gensee_Live extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private ViedoFragment mVideoFragment;
    private DocFragment mDocFragment;
    private QaFragment mQaFragment;
    private VoteFragment mVoteFragment;
    private TextView mNotice;
    private String mStartTime;
    private Player mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        CheckloginBean room = (CheckloginBean) ToAnalyzeJson.CheckResult(getIntent().getStringExtra("LiveInfo"),
                CheckloginBean.class, GlobalConstants.NEWROOMINFO);
        // Without room data there is nothing to join, so the activity closes before any layout,
        // fragment or player exists.
        if (room == null || room.data == null) {
            finish();
            return;
        }
        setContentView(R.layout.ac_gensee_live);
        mStartTime = getIntent().getStringExtra("LiveStartTime");
        mNotice = (TextView) findViewById(R.id.gensee_notice);
        RadioGroup mGroup = (RadioGroup) findViewById(R.id.gensee_rg);

        mPlayer = new Player();
        mVideoFragment = new ViedoFragment(mPlayer, room.data.title);
        mDocFragment = new DocFragment(mPlayer, false, room.data.title);
        mQaFragment = new QaFragment(mPlayer);
        mVoteFragment = new VoteFragment(mPlayer);
        // The video fragment has its own container; the other three share the lower container,
        // with the document shown first and Q&A and vote hidden until chosen.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.gensee_video, mVideoFragment)
                .add(R.id.gensee_content, mDocFragment)
                .add(R.id.gensee_content, mQaFragment)
                .add(R.id.gensee_content, mVoteFragment)
                .hide(mQaFragment)
                .hide(mVoteFragment)
                .commit();
        mGroup.setOnCheckedChangeListener(this);

        InitParam param = new InitParam();
        param.setDomain(room.data.domain);
        param.setNumber(room.data.live_room_num);
        param.setNickName(room.data.nickname);
        // Any service_type other than exactly "training", including null, joins as a webcast.
        param.setServiceType("training".equals(room.data.service_type) ? ServiceType.TRAINING : ServiceType.WEBCAST);
        mPlayer.join(getApplicationContext(), param, new OnPlayListener() {
            @Override
            public void onIdcList(final List<PingEntity> idcs) {
                // 线路交给视频和文档页签的线路选择
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoFragment.onIdcList(idcs);
                        mDocFragment.onIdcList(idcs);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Covers the early finish() in onCreate, where the fragments and the notice view were
        // never set up.
        if (isFinishing()) {
            return;
        }
        // 此时各页签的视图已建好
        boolean started = isStarted();
        mVideoFragment.setVideoViewVisible(started);
        mDocFragment.isGone(started);
        if (started) {
            mNotice.setVisibility(View.GONE);
        } else {
            mNotice.setVisibility(View.VISIBLE);
            mNotice.setText("直播将于 " + mStartTime + " 开始");
        }
    }

    /**
     * 开始时间无法解析时按已开始处理
     */
    private boolean isStarted() {
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mStartTime);
            // Counts as started once now is at or past the start; for example, a start of 20:00:00
            // with the clock at exactly 20:00:00 counts as started.
            return !new Date().before(start);
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early, before the player was created.
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(getApplicationContext());
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment show;
        switch (checkedId) {
            case R.id.gensee_qa:
                show = mQaFragment;
                break;
            case R.id.gensee_vote:
                show = mVoteFragment;
                break;
            // Any other id, including the document button, shows the document fragment.
            default:
                show = mDocFragment;
                break;
        }
        // All three lower fragments are hidden first, so exactly one is visible whatever was
        // showing before.
        getSupportFragmentManager().beginTransaction()
                .hide(mDocFragment).hide(mQaFragment).hide(mVoteFragment)
                .show(show)
                .commit();
    }
}
