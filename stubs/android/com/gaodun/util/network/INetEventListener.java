// Stand-in (plain) for the Gaodun SDK's INetEventListener: told when a network task comes back.
package com.gaodun.util.network;

public interface INetEventListener {
    void onTaskBack(short task);
}
