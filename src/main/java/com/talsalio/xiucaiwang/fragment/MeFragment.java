/*
 * Drives the "me" tab. With a stored token it shows the saved username and a circle-cropped
 * avatar, and routes the entries to the member, study-progress, settings and profile screens.
 * Without a token it shows a login prompt and sends most entries to SMSLoginActivity. onCreateView
 * inflates and labels the four entries and binds feedback, which behaves the same in both states.
 * onResume checks the token each time and rebinds every other listener, so logging in or out
 * elsewhere takes effect on return. isLock keeps isMuchLogin from running twice in one start-up.
 */
package com.talsalio.xiucaiwang.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.FeedbackActivity;
import com.talsalio.xiucaiwang.MyVIPActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.SMSLoginActivity;
import com.talsalio.xiucaiwang.SettingActivity;
import com.talsalio.xiucaiwang.StudyPlanActivity;
import com.talsalio.xiucaiwang.UserInformationActivity_AS;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.db.StudyLogDB;
import com.talsalio.xiucaiwang.domain.StudyLogBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.ImageUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.MeItemView;

import java.util.ArrayList;

public class MeFragment extends Fragment {
    private Activity mActivity;
    private MeItemView myvip, studyschedule, setting;
    private ImageView avator;
    private TextView loading;
    /**
     * Set true after onCreateView runs isMuchLogin, so the onStart that follows skips it; onPause
     * clears it, so each later onStart runs the check again. Example: on the first show there is
     * one call in onCreateView and none in onStart; after switching away and back there is one
     * call in onStart.
     */
    private boolean isLock;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        // A missing token reads as "", the same as an empty one. In that case the prompt text and
        // default avatar are set here, since showAvatar leaves both unchanged when there is no
        // token.
        if ("".equals(UIUtils.getString(mActivity, "token", ""))) {
            loading.setText("点击登录");
            avator.setImageResource(R.drawable.avator);
            processNOLoginCondition();
        } else {
            processLoginCondition();
        }

        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        isLock = false;
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onStart() {
        // Runs before onResume on each start. With a token it repeats the isMuchLogin check unless
        // onCreateView has just done it.
        if (!"".equals(UIUtils.getString(mActivity, "token", ""))) {
            if (!isLock){
                InspectionEntry.isMuchLogin(mActivity, true);
            }
        }
        super.onStart();
        // Called on every start, so the name and avatar are refreshed each time the tab becomes
        // visible, not only when the view is built.
        showAvatar();
    }

    private void showAvatar() {
        if (!"".equals(UIUtils.getString(mActivity, "token", ""))) {
            loading.setText(UIUtils.getString(mActivity, "username", ""));

            // A new BitmapUtils is created on each call, and the URL comes from the saved "avatar"
            // preference. The loaded bitmap is shown only after ImageUtils.createCircleImage crops
            // it, and onLoadFailed does nothing.
            BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
            bitmapUtils.display(avator, UIUtils.getString(mActivity, "avatar", ""),
                    new BitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
                            avator.setImageBitmap(ImageUtils.createCircleImage(bitmap));
                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty token skips the check, and isLock stays false.
        if (!"".equals(UIUtils.getString(mActivity, "token", ""))) {
            if (!isLock){
                InspectionEntry.isMuchLogin(mActivity, true);
                isLock=true;
            }
        }

        // The fields set from here are used by onResume and both listener helpers, so those must
        // run after this method.
        View view = View.inflate(getActivity(), R.layout.me_fragment, null);
        myvip = (MeItemView) view.findViewById(R.id.fragment_me_myvip);
        studyschedule = (MeItemView) view.findViewById(R.id.fragment_me_studyschedule);
        MeItemView opinionfeedback = (MeItemView) view.findViewById(R.id.fragment_me_opinionfeedback);
        setting = (MeItemView) view.findViewById(R.id.fragment_me_setting);
        loading = (TextView) view.findViewById(R.id.fragment_me_mname);
        avator = (ImageView) view.findViewById(R.id.fragment_me_avator);
        myvip.setText("我的会员");
        myvip.setImage(R.drawable.member_icon);
        studyschedule.setText("学习进度");
        studyschedule.setImage(R.drawable.progress_icon);
        opinionfeedback.setText("意见反馈");
        opinionfeedback.setImage(R.drawable.feedback);
        setting.setText("设置");
        setting.setImage(R.drawable.set_icon);
        // Feedback is the only entry bound here, once, because it opens FeedbackActivity whether
        // or not a token exists.
        opinionfeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtilis.cancelToast();
                startActivity(new Intent(mActivity, FeedbackActivity.class));
            }
        });
        return view;
    }

    private void processLoginCondition() {
        showAvatar();// 显示头像
        studyschedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds two parallel array parameters from the local study log. A row is sent
                // only when both its chapter id and study time are non-null, so the two arrays
                // stay the same length. Example: rows (c1, "30"), (c2, null) and (c3, "12") send
                // chapter_ids[] c1, c3 and study_times[] 30, 12. A null list sends the request
                // with no log entries.
                RequestParams parmes = new RequestParams();
                StudyLogDB db = new StudyLogDB(mActivity);
                ArrayList<StudyLogBean> list = db.getAllStudyLog();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        String chapterId = list.get(i).chapter_id;
                        String studyTime = list.get(i).study_time;
                        if (studyTime != null && chapterId != null) {
                            parmes.addBodyParameter("chapter_ids[]", chapterId);
                            parmes.addBodyParameter("study_times[]", studyTime);
                        }
                    }
                }
                HttpHelper httpUtils = new HttpHelper(mActivity);
                httpUtils.send(GlobalConstants.SUBMITSTUDYINFO, parmes, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        exception.printStackTrace();
                        ToastUtilis.showToast(mActivity, mActivity.getString(R.string.network_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The local log is cleared only after the request succeeds. On failure it
                        // is kept, so the next tap sends the same entries again along with any new
                        // ones.
                        StudyLogDB studyLog = new StudyLogDB(mActivity);
                        studyLog.deleteStudyLog();
                        ToastUtilis.cancelToast();
                        // Through the activity: the reply may come after the tab was switched
                        // and this fragment detached.
                        mActivity.startActivity(new Intent(mActivity, StudyPlanActivity.class));
                    }
                });
            }

        });

        myvip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtilis.cancelToast();
                startActivity(new Intent(mActivity, MyVIPActivity.class));
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtilis.cancelToast();
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
        avator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile screen opens only when UIUtils reports a network; otherwise the
                // network-error toast is shown and nothing starts. The name label below behaves
                // the same way.
                if (UIUtils.isNetworkAvailable(mActivity)) {
                    ToastUtilis.cancelToast();
                    startActivity(new Intent(mActivity, UserInformationActivity_AS.class));
                } else {
                    ToastUtilis.showToast(mActivity, mActivity.getString(R.string.network_error));
                }
            }
        });
        loading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UIUtils.isNetworkAvailable(mActivity)) {
                    ToastUtilis.cancelToast();
                    startActivity(new Intent(mActivity, UserInformationActivity_AS.class));
                } else {
                    ToastUtilis.showToast(mActivity, mActivity.getString(R.string.network_error));
                }
            }
        });
    }

    private void processNOLoginCondition() {
        avator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        SMSLoginActivity.class);
                // Only the avatar and name entries add the meFragmentCode extra. The
                // study-progress and member entries open the same login screen without it.
                intent.putExtra("meFragmentCode", "code");
                ToastUtilis.cancelToast();
                startActivity(intent);
            }
        });

        loading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        SMSLoginActivity.class);
                intent.putExtra("meFragmentCode", "code");
                ToastUtilis.cancelToast();
                startActivity(intent);
            }
        });

        studyschedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtilis.cancelToast();
                startActivity(new Intent(mActivity, SMSLoginActivity.class));
            }
        });
        myvip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtilis.cancelToast();
                startActivity(new Intent(mActivity, SMSLoginActivity.class));
            }
        });
        // Settings opens the same activity in both states, so it is reachable before login.
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtilis.cancelToast();
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
    }
}
