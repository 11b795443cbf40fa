package com.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellevia.nycbustracker.R;

import java.util.ArrayList;
import java.util.Arrays;

public class Common {

	/**
	 * Route names as people type them. The route code at the same index of codelist is the one each
	 * stands for.
	 */
	public static ArrayList<String> namelist = new ArrayList<String>(Arrays.asList(
			"Nostrand Av SBS", "First Av SBS", "34 St SBS", "Shuttle"));
	public static ArrayList<String> codelist = new ArrayList<String>(Arrays.asList(
			"B44+", "M15+", "M34+", "MS1"));

	/**
	 * True when there is an active, connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static boolean isConnectedToInternet(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * An OK dialog whose icon tells good news (status true) from a failure.
	 */
	public static void showAlertDialog(Context context, String title, String message, Boolean status,
			Boolean cancelable) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setIcon(status ? R.drawable.service_resume_icon : R.drawable.alert_icon)
				.setCancelable(cancelable)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * Shown where a screen's data could not be read at all.
	 */
	public static void showAlertDialog2(Context context, String title, String message, Boolean status,
			Boolean cancelable) {
		showAlertDialog(context, title, message, status, cancelable);
	}
}
