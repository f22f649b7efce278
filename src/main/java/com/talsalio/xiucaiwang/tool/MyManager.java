/*
 * Begins and returns a new transaction on the activity's framework FragmentManager; nothing takes
 * effect until the caller commits it.
 */
package com.talsalio.xiucaiwang.tool;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class MyManager {
    public FragmentTransaction getFragmentManager(Activity act) {
        FragmentManager fm = act.getFragmentManager();
        return fm.beginTransaction();
    }
}
