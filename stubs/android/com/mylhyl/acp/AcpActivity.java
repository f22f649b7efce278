// Stand-in (working) for Acp's transparent helper screen: asks Android for the permissions not yet held,
// then reports to the AcpListener and closes. The refusal text is shown as a toast.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AcpActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Acp acp = Acp.getInstance();
        if (acp == null || acp.mOptions == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            // The missing permissions are requested at once; this stub shows no rationale dialog
            // first, which the Acp library does.
            List<String> denied = acp.deniedOf(acp.mOptions.permissions);
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Acp acp = Acp.getInstance();
        finish();
        if (acp == null || acp.mOptions == null) {
            return;
        }
        AcpOptions options = acp.mOptions;
        AcpListener listener = acp.mListener;
        acp.mOptions = null;
        acp.mListener = null;
        // 请求被打断时结果为空，按当前的授权状态算
        List<String> denied = permissions.length == 0 ? acp.deniedOf(options.permissions) : new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            if (options.deniedMessage != null) {
                Toast.makeText(this, options.deniedMessage, Toast.LENGTH_SHORT).show();
            }
            listener.onDenied(denied);
        }
    }
}
