// Stand-in (working) for Acp: Android's own permission check; permissions not yet held are requested
// through the transparent AcpActivity, which reports granted -> onGranted, refused -> onDenied.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private static Acp mInstance;
    private Context mContext;
    // 正在由AcpActivity申请的一次请求
    AcpOptions mOptions;
    AcpListener mListener;

    public static synchronized Acp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Acp();
        }
        // 每次取调用者所在应用的Context
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    static Acp getInstance() {
        return mInstance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        if (deniedOf(options.permissions).isEmpty()) {
            listener.onGranted();
            return;
        }
        mOptions = options;
        mListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    List<String> deniedOf(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
