/*
 * Receives an API call's JSON on success, or an error code on failure.
 */
package com.telrovo.itubemusic.managementbase;

public interface IApiCallback
{

	public void responseSuccess(String json);

	public void responseFailWithCode(int errorCode);

}
