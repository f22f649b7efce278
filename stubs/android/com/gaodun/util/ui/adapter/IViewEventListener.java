// Stand-in (plain) for the Gaodun SDK's IViewEventListener: a controller reports an event (with the view, if any).
package com.gaodun.util.ui.adapter;

import android.view.View;

public interface IViewEventListener {
    void onUpdate(View action, int serial);
}
