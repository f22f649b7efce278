// Stand-in (plain) for the Polyv SDK's OnPreparedListener: told when the IjkVideoView's video is ready to play.
package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
