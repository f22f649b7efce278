// Stand-in (working) for xUtils 2 BitmapDisplayConfig: only passed to onLoadCompleted; no members are used.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
