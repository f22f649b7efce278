// Stand-in (working) for the Gaodun SDK's ExoPlayerManager: this stand-in has no ExoPlayer; it hands out the same
// MediaPlayer-based player as VideoPlayManager.
package com.gaodun.media.video;

import com.gaodun.media.adapter.IPlayAdapter;

public final class ExoPlayerManager {

    public static IPlayAdapter now() {
        return VideoPlayManager.now();
    }
}
