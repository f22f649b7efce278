// Stand-in (plain) for ijkplayer's IMediaPlayer: the player type handed to the Polyv IjkVideoView callbacks.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
