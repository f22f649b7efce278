// Stand-in (plain) for the Gensee SDK's VideoRate: the live video quality to ask for.
package com.gensee.player;

public enum VideoRate {
    RATE_NORMAL,
    RATE_LOW
}
