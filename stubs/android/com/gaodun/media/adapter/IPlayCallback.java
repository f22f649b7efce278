// Stand-in (plain) for the Gaodun SDK's IPlayCallback: player and media-key events as short codes (prepared, complete,
// error, volume, a seek done).
package com.gaodun.media.adapter;

public interface IPlayCallback {

    short EVENT_PREPARED = 1;
    short EVENT_COMPLETE = 2;
    short EVENT_ERROR = 3;
    short EVENT_VOLUME = 4;
    short EVENT_SEEK_COMPLETE = 5;

    void onPlayEvent(short evt);
}
