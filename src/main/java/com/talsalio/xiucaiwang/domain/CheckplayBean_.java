/*
 * Same envelope shape, but data is an Object, so callers must check its runtime type before
 * casting.
 */
package com.talsalio.xiucaiwang.domain;

public class CheckplayBean_ {
    public int status;
    public String message;
    public Object data;
}
