/*
 * Envelope with an int status, a message, and data typed as a plain String.
 */
package com.talsalio.xiucaiwang.domain;

public class CheckplayBean {
   public int status;
   public String message;
   public String data;
}
