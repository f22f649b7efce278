/*
 * Clears the saved token, the user's company and position, the VIP share flag and the login type
 * by storing empty strings under their preferences keys.
 */
package com.talsalio.xiucaiwang.business;

import android.content.Context;

import com.talsalio.xiucaiwang.MyVIPActivity;
import com.talsalio.xiucaiwang.global.LoginType;
import com.talsalio.xiucaiwang.utils.UIUtils;

public class LogoutAccountNumber {

    public static void logout(Context context) {
        // The values are overwritten with empty strings rather than removed, so later reads see ""
        // instead of a missing key.
        UIUtils.putString(context, "token", "");
        UIUtils.putString(context, "poalyKEY", "");
        UIUtils.putString(context,"mCompany","");
        UIUtils.putString(context,"mPosition","");
        UIUtils.putString(context, MyVIPActivity.is_vip_share,"");
        UIUtils.putString(context,LoginType.LOGINTYPE,"");

    }
}
