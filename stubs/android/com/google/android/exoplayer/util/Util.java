// Stand-in (plain) for ExoPlayer 1.x Util: the device's SDK level.
package com.google.android.exoplayer.util;

import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
