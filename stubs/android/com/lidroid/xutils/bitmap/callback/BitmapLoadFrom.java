// Stand-in (working) for xUtils 2 BitmapLoadFrom: where a bitmap came from (this stand-in always loads the URI).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
