/*
 * Reads the integer meta-data entry SOURCE from the app's manifest through the application context
 * and returns it, or 0 when the package lookup fails.
 */
package com.talsalio.xiucaiwang.Business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talsalio.xiucaiwang.MyApplication;

public class GetSourceID {
    /**
     * 获取多渠道号
     * @return 返回的渠道号
     */
    public static  int getSourceId(){
        int source=0;
          try {
              Context context= MyApplication.getInstance();
              ApplicationInfo app = null;
              app = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
              Bundle bundle = app.metaData;
              // Bundle.getInt also gives 0 for an absent key, the same value as the fallback.
              source = bundle.getInt("SOURCE");
          } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
              }
        return source;

    }


}
