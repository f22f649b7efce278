/*
 * Validates registration form input and returns true only when every supplied field passes,
 * showing a toast and focusing that field's view on the first failure. A null argument skips that
 * field's checks entirely, so callers pass null for fields their form does not have. Checks run in
 * a fixed order: name, phone, SMS code, password, then image code.
 */
package com.talsalio.xiucaiwang.business;

import android.content.Context;
import android.view.View;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.utils.StringUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

/**
 * 对注册的内容做有效性校验
 */
public class CheckInputText {


	public static boolean checkInputText(Context mContext, String userName, View userNameView, String phone, View phoneView,
										 String validateCode, View validateCodeView, String imgCode, View imgCodeView, String passworView, View pwdView) {
		// Stays false on every failure branch, so a branch that only shows a toast still yields
		// false.
		boolean isCheck = false;
		// The name must be non-empty and must not be all digits according to StringUtils.isNum.
		if (null != userName) {
			if ("".equals(userName)) {
				ToastUtilis.showToast(mContext, mContext.getString(R.string.qingshuruxingming));
				userNameView.requestFocus();
				return isCheck;
			} else if (StringUtils.isNum(userName)) {
				ToastUtilis.showToast(mContext, mContext.getString(R.string.xingmingbunengweichunshuzi));
				userNameView.requestFocus();
				return isCheck;
			}
		}
		if (null != phone) {
			if ("".equals(phone)) {
				ToastUtilis.showToast(mContext, mContext.getString(R.string.shoujihaobunengweikong));
				phoneView.requestFocus();
				return isCheck;
			} else if (!StringUtils.isMobile(phone)) {
				ToastUtilis.showToast(mContext, mContext.getString(R.string.qingshuruzhengquedeshoujihao));
				phoneView.requestFocus();
				return isCheck;
			}
		}

		// The SMS code, password and image code checks form one else-if chain, so the image code
		// is only checked once the earlier two pass.
		if (null != validateCode && "".equals(validateCode)) {
			ToastUtilis.showToast(mContext, mContext.getString(R.string.qingshuruduanxinyanzhengma));
			validateCodeView.requestFocus();
		} else if (null != passworView && ("".equals(passworView) || passworView.length() < 6 || passworView.length() > 18)) {
			ToastUtilis.showToast(mContext, mContext.getString(R.string.mimageshicuowu));
			pwdView.requestFocus();
		} else if (null != imgCode) {
			if ("".equals(imgCode)) {
				ToastUtilis.showToast(mContext, mContext.getString(R.string.tupianyanzhengmabunengweikong));
				imgCodeView.requestFocus();
				return isCheck;
			}else if(4 != imgCode.getBytes().length){
				ToastUtilis.showToast(mContext, mContext.getString(R.string.tupianyanzhengmacuowu));
				imgCodeView.requestFocus();
				return isCheck;
			}else {
				isCheck = true;
			}
		} else {
			isCheck = true;
		}
		return isCheck;
	}

}
