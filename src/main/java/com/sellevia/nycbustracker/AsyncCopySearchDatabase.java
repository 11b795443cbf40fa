/*
 * Runs DataBaseHelper.createDataBase off the main thread and reports the outcome to a
 * CallBackGetSearchDataTask. The result is true unless createDataBase throws IOException.
 * onPostExecute stores that flag in SettingStore and passes it to the listener under
 * ACTION_COPY_SEARCH_DATABASE.
 */
package com.sellevia.nycbustracker;

import android.content.Context;
import android.os.AsyncTask;

import com.dalletia.DataBaseHelper;
import com.util.SettingStore;

import java.io.IOException;

public class AsyncCopySearchDatabase extends AsyncTask<String, Integer, Boolean> {

	Context mContext;
	CallBackGetSearchDataTask listner;

	AsyncCopySearchDatabase(Context mContext, CallBackGetSearchDataTask listner) {
		this.mContext = mContext;
		this.listner = listner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		DataBaseHelper myDbHelper = new DataBaseHelper(mContext);
		boolean result = true;
		try {
			myDbHelper.createDataBase();
		} catch (IOException e) {

			e.printStackTrace();
			// An IOException leaves the stored flag false, so the next start of
			// GetSearchDataService tries the copy again.
			result = false;

		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		SettingStore.getInstance(mContext).setPRE_IsGotSerachRouteData(result);
		if (result) {

			listner.onCompleted(GetSearchDataService.ACTION_COPY_SEARCH_DATABASE, true);

		} else {
			listner.onCompleted(GetSearchDataService.ACTION_COPY_SEARCH_DATABASE, false);

		}

	}

}
