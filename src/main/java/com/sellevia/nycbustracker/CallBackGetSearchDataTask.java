/*
 * Callback through which a background job reports its action code and success.
 */
package com.sellevia.nycbustracker;

public interface CallBackGetSearchDataTask {

	public void onCompleted(int action, boolean isSucc);

}
