/*
 * Refreshes a search box's suggestions on each keystroke. It queries DataBaseHelper.readSearchData
 * with the whole current text and installs a new AutocompleteCustomArrayAdapter on the static
 * searchBox of the screen chosen by flag. "home", "stopList" and "stopMonitoring" select
 * HomeFragment, StopListFragment or StopMonitoringFragment. Any other flag only runs the query.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.normelix.AutocompleteCustomArrayAdapter;
import com.dalletia.DataBaseHelper;
import com.models.SearchObject;

public class CustomAutoCompleteTextChangedListener implements TextWatcher {

	public static final String TAG = "CustomAutoCompleteTextChangedListener.java";
	Activity mActivity;
	String flag;
	DataBaseHelper db;

	public CustomAutoCompleteTextChangedListener(Activity mActivity,String flag) {
		this.flag  = flag;
		this.mActivity = mActivity;
		// One helper is created per listener and reused for every keystroke.
		db = new DataBaseHelper(mActivity);
	}

	@Override
	public void onTextChanged(CharSequence userInput, int start, int before,
			int count) {

		// if you want to see in the logcat what the user types
		try{
			Log.e(TAG, "User input: " + userInput);
			// This notifies the old home adapter on every path. If HomeFragment.myAdapter is null,
			// the NullPointerException is caught and no screen's suggestions change.
			HomeFragment.myAdapter.notifyDataSetChanged();
			SearchObject[] object = db.readSearchData(userInput.toString());

			// Matching is by reference, so the flag must be the same String instance as these
			// literals, as interned literal arguments are.
			if(flag == "home")
			{	
				// Typed text replaces a picked suggestion; onItemClick sets the id after its setText.
				((HomeFragment) mActivity).strSearchDataId = "";
				HomeFragment.myAdapter = new AutocompleteCustomArrayAdapter(mActivity,R.layout.list_view_row, object);
				HomeFragment.searchBox.setAdapter(HomeFragment.myAdapter);
			}
			if(flag == "stopList")
			{
				StopListFragment.myAdapter = new AutocompleteCustomArrayAdapter(mActivity,R.layout.list_view_row, object);
				StopListFragment.searchBox.setAdapter(StopListFragment.myAdapter);
				StopListFragment.myAdapter.notifyDataSetChanged();
			}

			if(flag == "stopMonitoring")
			{
				StopMonitoringFragment.myAdapter = new AutocompleteCustomArrayAdapter(mActivity,R.layout.list_view_row, object);
				StopMonitoringFragment.searchBox.setAdapter(StopMonitoringFragment.myAdapter);
				StopMonitoringFragment.myAdapter.notifyDataSetChanged();
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
