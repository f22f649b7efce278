// Stand-in (plain) for the Gensee SDK's ServiceType: the kind of live room (webcast or training).
package com.gensee.common;

public enum ServiceType {
    WEBCAST,
    TRAINING
}
