/*
 * Carries one position int, set by the constructor and left public and mutable.
 */
package com.talsalio.xiucaiwang.domain;

public class MessageEvent {
    public int position;
    public MessageEvent (int pos){
        this.position=pos;
    }
}
