/*
 * Asks the server whether the account has logged in elsewhere and, when the network is
 * unreachable, whether offline use has gone on too long. A successful check stores the allowed
 * offline hours and, if there is no other login, the current time under a preferences key. The
 * failure path reads those two stored values back, so it can only compare times after at least one
 * successful check. The context must be an Activity because it is cast to one to show the dialog.
 */
package com.talsalio.xiucaiwang.business;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.GetTime;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.AgainDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InspectionEntry {
    /**
     * 判断是否在异地登录
     * 如果有异地登录则重新登录
     * 网络不可用时检查离线时间是否超过允许的离线时长
     */
    private static boolean isLogin;


    public static void isMuchLogin(final Context context, boolean isSkip){
        HttpHelper httpUtils = new HttpHelper(context);
        // The request has no parameters, so the server identifies the account by other means.
        httpUtils.send(GlobalConstants.CHECKLOGIN,null,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonData = responseInfo.result;
                Gson gson = new Gson();
                if(CommonResultCheck.CheckResult(context,jsonData)) {
                    CheckloginBean checkloginBean = gson.fromJson(jsonData, CheckloginBean.class);
                    // Treated as hours, since the failure path compares it against the elapsed
                    // time in hours.
                    double permitOfflineTime = checkloginBean.data.check_interval_time;
                    //保存允许的离线时长
                    UIUtils.putString(context,"permitOfflineTime",Double.toString(permitOfflineTime));
                    int isEenforcementlogout = checkloginBean.data.is_other_login;
                    // An is_other_login value of 1 shows a re-login dialog and does not update the
                    // last check time; isSkip is passed only to this dialog.
                    if(1 == isEenforcementlogout){

                        AgainDialog again = new AgainDialog((Activity)context,1,context.getString(R.string.text_again_titleText),"重新登录",isSkip);
                        again.show();
                    }else {
                        //保存本次查询的时间
                        UIUtils.putString(context,"Check_IsOvertime(OT)",GetTime.getTime());
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {//网络不可用
                // Empty until a successful check has saved a time, in which case parsing throws
                // ParseException, which is caught, and no dialog is shown.
                String contrastTime = UIUtils.getString(context,"Check_IsOvertime(OT)","");//上次查询时间
                String presentTime = GetTime.getTime();//本次查询时间
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date begin = dfs.parse(contrastTime);
                    Date end = dfs.parse(presentTime);
                    // For example, 9000 seconds since the last check becomes 2.5 hours on the next
                    // line.
                    long between = (end.getTime() - begin.getTime())/1000;//除以1000是为了转换成秒
                    double hour1 = between/3600.0;//离线未联网后多长的时间
                    String time = UIUtils.getString(context,"permitOfflineTime","");
                    double l = Double.valueOf(time);
                    // Reaching the stored limit exactly is enough to show the dialog.
                    if(hour1 >= l){
                        AgainDialog dialog = new AgainDialog((Activity) context,0,"您已离线学习超过"+l+"小时请联网同步学习进度后继续","检查网络");
                        dialog.show();

                    }

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            }
        });

    }
}
