/*
 * Drives the player's top bar: a chapter menu list and a playback-speed picker. Callers build it
 * with the video list and the starting index. They then call initViews with a root hosted in an
 * Activity, and later setPlayCtrlViews, before any toggle click arrives. Results go to the
 * IUIEventListener as short codes: 899 when a chapter is picked, 900 when a panel opens, 901 when
 * one closes, and 902–904 for speed choices 0–2. Both panels share one pair of slide animations
 * and close each other when opened.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gaodun.util.ui.adapter.IUIEventListener;
import com.talsalio.xiucaiwang.R;

import java.util.ArrayList;

public class TopCtrl implements View.OnClickListener, AdapterView.OnItemClickListener{

    private final Context mContext;
    private final ArrayList<VideoInfo> mList;
    /**
     * Starting selected index, used only to seed the adapter.
     */
    private int mPosition;

    private GaodunPlayAdapter adapter;
    private ListView listView;
    private ImageView menu;
    private TextView tvBeisu;
    /**
     * Shared by the chapter list and the speed group, so both slide the same distance.
     */
    private TranslateAnimation lViewVsbAnim, lViewGoneAnim;
    /** 播放的控制布局、倍数选择布局 */
    private View playCtrlViews, beiSuGroup;
    /** 倍数数值 */
    private String[] beiShuAry;
    /** 事件监听器 */
    private IUIEventListener lis;
    TextView titleTv;

    /**
     * Speed option views, where index i matches beiShuAry[i] and event code 902 + i.
     */
    private static final int[] IDS = {
            R.id.media_beishu1, R.id.media_beishu2, R.id.media_beishu3
    };

    public TopCtrl(Context context, ArrayList<VideoInfo> voidInfoList, int position) {
        mContext = context;
        mList = voidInfoList;
        mPosition = position;
    }

    /**
     * Must run before the other methods, since they use the views, adapter and animations set
     * here.
     */
    public void initViews(View root) {
        titleTv = (TextView) root.findViewById(R.id.tv_video_name);
        beiSuGroup = root.findViewById(R.id.media_beishu_group);
        tvBeisu = (TextView) root.findViewById(R.id.media_tv_beishu);
        menu = (ImageView) root.findViewById(R.id.iv_media_top_menu);
        listView = (ListView) root.findViewById(R.id.listview_menu);
        menu.setOnClickListener(this);
        tvBeisu.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // The string array needs at least three entries, one per view in IDS.
        beiShuAry = root.getResources().getStringArray(R.array.media_bei_shu);
        TextView tv;
        for (int i = 0; i < IDS.length; i++) {
            tv = (TextView) root.findViewById(IDS[i]);
            tv.setText(beiShuAry[i]);
            tv.setOnClickListener(this);
        }
        // Adpater数据绑定设置
        adapter = new GaodunPlayAdapter(mContext, mList, mPosition);
        listView.setAdapter(adapter);
        // Needs root's context to be an Activity, since initAnimation casts it.
        initAnimation(root);
    }

    /**
     * Acts only when visibility actually changes, so repeated calls don't restart the animation.
     */
    public void showHideView(boolean isShow) {
        if (isShow) {
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
                listView.startAnimation(lViewVsbAnim);
            }
        } else {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
                listView.startAnimation(lViewGoneAnim);
            }
        }
    }

    /**
     * Only moves the highlight; unlike onItemClick it reports nothing to the listener or
     * VideoAreaCtrl.
     */
    public void updatePosition(int position) {
        adapter.click(position);
    }

    /**
     * 播放的控制玻璃布局
     * 
     * @param view
     */
    public final void setPlayCtrlViews(View view) {
        this.playCtrlViews = view;
    }

    public void setUIListener(IUIEventListener lis) {
        this.lis = lis;
    }

    /**
     * Before initViews the title is dropped, because titleTv is still null.
     */
    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 初始化动画
     * 
     * @param root
     */
    private void initAnimation(View root) {
        DisplayMetrics metric = new DisplayMetrics();
        Activity context = (Activity) root.getContext();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;
        float density = metric.density;
        float topHigh = root.getContext().getResources()
                .getDimension(R.dimen.abc_action_bar_content_inset_material);
        // For example, heightPixels 1920, density 3.0 and a 48 px inset give 1920 × 3 − 96 = 5664
        // px of travel.
        float listHigh = (height * density) - 2.0f*topHigh;
        // Hiding slides up by listHigh from the resting place, and showing slides down from that
        // height into place.
        lViewGoneAnim = new TranslateAnimation(0, 0, 0, -listHigh);
        lViewVsbAnim = new TranslateAnimation(0, 0, -listHigh, 0);
        lViewGoneAnim.setDuration(200);
        lViewVsbAnim.setDuration(200);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the list without animation, records the chosen index, moves the highlight and then
        // reports 899.
        listView.setVisibility(View.GONE);
        // 最后播放的位置
        VideoAreaCtrl.underWayPosition(position);
        adapter.click(position);
        if (lis != null) {
            lis.update((short) 899);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_media_top_menu:
                // playCtrlViews must already be set; the toggle only acts while that layer is on
                // screen.
                if (playCtrlViews.isShown()) {
                    showHideView(listView.getVisibility() != View.VISIBLE);
                    if (lis != null) {
                        // Checked after the toggle, so 900 means the list just opened and 901 that
                        // it just closed.
                        if (listView.isShown()) {
                            lis.update((short) 900);
                        } else {
                            lis.update((short) 901);
                        }
                    }
                    // Opening or closing the menu also hides the speed group, without animation.
                    beiSuGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.media_tv_beishu:
                if (playCtrlViews.isShown()) {
                    if (beiSuGroup.isShown()) {
                        beiSuGroup.setVisibility(View.GONE);
                        beiSuGroup.startAnimation(lViewGoneAnim);
                    } else {
                        beiSuGroup.setVisibility(View.VISIBLE);
                        beiSuGroup.startAnimation(lViewVsbAnim);
                    }
                    if (lis != null) {
                        // Read after the change, so the code reflects the new state.
                        if (beiSuGroup.isShown()) {
                            lis.update((short) 900);
                        } else {
                            lis.update((short) 901);
                        }
                    }
                    // The chapter list is always closed when the speed group toggles.
                    listView.setVisibility(View.GONE);
                }
                break;
            default:
                // A speed option copies its label to tvBeisu, sends its code, hides the group and
                // sends 901; clicking media_beishu2 (i = 1) sends 903 and then 901.
                for (int i = 0; i < IDS.length; i++) {
                    if (v.getId() == IDS[i]) {
                        tvBeisu.setText(beiShuAry[i]);
                        if (lis != null) {
                            switch (i) {
                                case 1:
                                    lis.update((short) 903);
                                    break;
                                case 2:
                                    lis.update((short) 904);
                                    break;
                                case 0:
                                default:
                                    lis.update((short) 902);
                                    break;
                            }
                        }
                        hideBeishuGroup();
                        if (lis != null) {
                            lis.update((short) 901);
                        }
                        // Leaves the loop once the matching option is handled.
                        break;
                    }
                }
        }
    }

    /**
     * Skips the animation when the group is already hidden, so calling this repeatedly has no
     * extra effect.
     */
    public void hideBeishuGroup() {
        if (beiSuGroup.isShown()) {
            beiSuGroup.setVisibility(View.GONE);
            beiSuGroup.startAnimation(lViewGoneAnim);
        }
    }
}
