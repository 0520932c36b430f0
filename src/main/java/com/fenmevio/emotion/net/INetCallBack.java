/*
 * Net passes the reply text, or null with an error message.
 */
package com.fenmevio.emotion.net;

public interface INetCallBack {
	void onComplete(Object result, String errorMsg);
}
