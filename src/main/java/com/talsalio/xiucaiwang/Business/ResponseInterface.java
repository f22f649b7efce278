/*
 * Callback for DataRequest that carries a success flag and the raw response text.
 */
package com.talsalio.xiucaiwang.business;

/**
 * 返回结果的接口
 */
public interface ResponseInterface {

	public void respondDate(boolean isRespond,String respondResult);

}
