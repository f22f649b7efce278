// Stand-in (working) for the Gaodun SDK's MediaReceiver: a receiver for system volume changes that passes them on as
// IPlayCallback.EVENT_VOLUME.
package com.gaodun.media.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MediaReceiver extends BroadcastReceiver {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private final IPlayCallback mCallback;

    public MediaReceiver(IPlayCallback callback) {
        mCallback = callback;
    }

    public void registerMe(Activity activity) {
        activity.registerReceiver(this, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mCallback.onPlayEvent(IPlayCallback.EVENT_VOLUME);
    }
}
