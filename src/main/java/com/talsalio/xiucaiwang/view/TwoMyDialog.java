/*
 * Shows a modal overlay on an Activity for entering a course code. A dim full-screen view and a
 * 300x300 dp body are added to the activity's content FrameLayout and animated in. Tapping the
 * right text sends the entered code with the course id to PURCHASEBYCODE through HttpHelper, and
 * the JSON reply is parsed into CommonResult; a zero status closes the overlay. The left text and
 * a network failure also close it. dismiss fades both views out and removes them from the content
 * frame after the animation, and isShow checks whether either view is still a child of that frame.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class  TwoMyDialog implements View.OnClickListener {
    private Activity act;
    private FrameLayout parent;
    private View bg;
    private View body;
    /**
     * Course id given at construction and sent as course_id with each request.
     */
    private String id2;
    private String courseJson;

    public TwoMyDialog(Activity act,String id) {
        this.act = act;
        this.id2=id;
        // android.R.id.content is the frame that addContentView appends to, so the views dismiss
        // removes and isShow searches for are the ones show added.
        parent = (FrameLayout) act.findViewById(android.R.id.content);

        bg = new View(act);
        // The colour uses #AARRGGBB form: black at alpha 0x88, so the activity stays visible
        // behind it but dimmed.
        bg.setBackgroundColor(Color.parseColor("#88000000"));

        // Inflated without a parent so that show can attach it later with its own layout params.
        body = View.inflate(act, R.layout.twovip_dialog, null);

        //绑定事件监听
        bg.setOnClickListener(this);

        TextView mLeft = (TextView) body.findViewById(R.id.left_twodialog_textview);
        TextView mRight = (TextView) body.findViewById(R.id.right_twodialog_textview);
        mEdit = (EditText) body.findViewById(R.id.course_twodialog_edittext);
        mLeft.setOnClickListener(clickListener);
        mRight.setOnClickListener(clickListener);
    }

    private EditText mEdit;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to both texts.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id=view.getId();
            switch (id){
                case R.id.left_twodialog_textview:
                    dismiss();
                    break;
                case R.id.right_twodialog_textview:
                    String mCourse_code=mEdit.getText().toString();
                    // An empty entry shows a prompt and breaks out of the switch without sending a
                    // request; text made only of spaces is still sent.
                    if("".equals(mCourse_code)){
                        ToastUtilis.showToast(act,"请输入验证码");
                        break;
                    }

                    RequestParams parmes = new RequestParams();
                    parmes.addBodyParameter("course_id", id2);
                    parmes.addBodyParameter("course_code",mCourse_code);
                    HttpHelper httpHelper = new HttpHelper(act);
                    // The request runs asynchronously, and the dialog stays open until one of
                    // these callbacks runs.
                    httpHelper.send(GlobalConstants.PURCHASEBYCODE, parmes, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException e, String s) {
                            e.printStackTrace();
                            ToastUtilis.showToast(act,act.getString(R.string.network_error));
                            dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            courseJson = responseInfo.result;
                            Gson gson = new Gson();
                            // A nonzero status leaves the dialog open and shows the server's
                            // message so the user can try another code.
                            CommonResult result_s= gson.fromJson(courseJson, CommonResult.class);
                            int status=result_s.getStatus();
                            if(status!=0){
                                ToastUtilis.showToast(act, result_s.getMessage());
                            }else {
                                ToastUtilis.showToast(act,"开课成功");
                                dismiss();
                            }
                        }
                    });

                    break;
            }

        }
    };

    public void show() {

        // 将背景view添加到底层
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The backdrop is added first so that the body, added next, lies above it in the frame.
        act.addContentView(bg, params);

        // 添加展示内容
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                DPvsPX.dip2px(act, 300),
                DPvsPX.dip2px(act, 300));
        params1.gravity = Gravity.CENTER;
        // The body is centred at 300x300 dp, converted to pixels for this screen's density.
        act.addContentView(body, params1);

        // 背景渐变动画
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alpha);

        // 内容移动动画
        TranslateAnimation trans = new TranslateAnimation(0, 0, -400, 0);
        trans.setDuration(300);
        set.addAnimation(trans);

        bg.startAnimation(alpha);
        body.startAnimation(set);

    }

    public void dismiss() {

        // 背景渐变动画
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        bg.startAnimation(alpha);
        body.startAnimation(alpha);

        // 延迟删除 dialog
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                parent.removeView(bg);
                parent.removeView(body);
            }
        }, 300 + 50);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * 判断当前状态
     */
    public boolean isShow() {

        // Returns true while either overlay view is a direct child of the content frame, which
        // includes the 350 ms between dismiss and removal.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (view == bg || view == body) {
                return true;
            }
        }

        return false;
    }

}
