/*
 * Started service that ensures the bundled search database is set up once. onStartCommand checks
 * the stored flag and either launches AsyncCopySearchDatabase with itself as listener or stops at
 * once. onCompleted stores the result, shows a toast and stops the service, so the service lives
 * only while the copy runs.
 */
package com.sellevia.nycbustracker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.util.SettingStore;

public class GetSearchDataService extends Service implements CallBackGetSearchDataTask{

	public final String TAG = "GetSearchDataService";
	public static final int ACTION_COPY_SEARCH_DATABASE = 1;
	public static final int ACTION_GET_ROUTES = 2;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "in onStartCommand");
		boolean isGotRouteData = SettingStore.getInstance(this).getPRE_IsGotSerachRouteData();
		Log.e(TAG, "isGotRouteData " + isGotRouteData);
		if (!isGotRouteData) {
			// The task calls back onCompleted on the main thread, which is where the toast and
			// stopSelf run.
			new AsyncCopySearchDatabase(this,this).execute();
		} else {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {

		Log.e(TAG, "in onDestroy");

		super.onDestroy();
	}
	
	@Override
	public void onCompleted(int action, boolean isSucc) {

		switch (action) {
		case ACTION_COPY_SEARCH_DATABASE:
			Log.e("GETSEARCHDATA", "ACTION_COPY_SEARCH_DATABASE " + isSucc);
			
			// AsyncCopySearchDatabase has already stored this same value before calling back.
			SettingStore.getInstance(this).setPRE_IsGotSerachRouteData(isSucc);
			if(!isSucc)
			{
				Toast.makeText(this, "Search database not create properly, you need to reopen application", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "Copy Successed", Toast.LENGTH_LONG).show();
			}
			stopSelf();
			break;

		// Only stops the service; no task shown here reports this code.
		case ACTION_GET_ROUTES:
			stopSelf();
			break;

		// Unknown codes are only logged, and the service keeps running.
		default:
			Log.e("GETSEARCHDATA", "IN DEFAULT " + isSucc);
			break;
		}
	}
}
