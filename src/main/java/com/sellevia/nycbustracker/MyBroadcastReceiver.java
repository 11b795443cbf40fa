/*
 * Turns saved bus reminders into repeating alarms and, once a bus is close enough, a notification.
 * On boot it reads each reminder row the cursor returns and schedules a broadcast back to this
 * receiver with action isFromService every 10000 ms, carrying that row's uri, code, short name and
 * id. Each such broadcast looks the row up again by code, fetches its uri over HTTP in GetMiles,
 * and takes the distance of the first parsed stop-monitoring entry. checkDistance then compares
 * that distance with the stop or miles threshold, and notification posts the alert and deletes the
 * row. Fields carry values between these steps, so the lookup, fetch, check and notify must run in
 * that order within one broadcast.
 */
package com.sellevia.nycbustracker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.connection.HttpProcess;
import com.connection.JsonParser;
import com.dalletia.DataBase;
import com.logs.Logger;
import com.models.StopMonitoringModel;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

public class MyBroadcastReceiver extends BroadcastReceiver {

	private String uriStop, UriDatabase;
	private int firstCharDistance;
	private String code, ShortName, Id;
	private int StopReminder;
	private String stopReminder, milesReminder;
	private Context context;
	private DataBase db;
	private ArrayList<StopMonitoringModel> stopMonitoringModels;
	private int alarmId;
	private String distanceStop;
	private NotificationCompat.Builder builder;
	private Notification note;

	@Override
	public void onReceive(Context c, Intent intent) {

		this.context = c;

		String Action = intent.getAction();
		db = new DataBase(context);
		Logger.errorLog("in broadcast", "" + Action);
		Logger.errorLog("action", Action);
		if (Action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Logger.errorLog("ACTION_BOOT_COMPLETED", "yes");
			Logger.errorLog("sms recieve first time", "yes");
			Logger.errorLog("time interval change 10");
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			db.open();
			// Columns read below are 0 for the alarm id, which later serves as the PendingIntent
			// request code and notification id, 3 for the uri, 4 for the code, 5 for the short
			// name and 6 for the id.
			Cursor cursor = db.fetchAllAlerts("tbl_reminder", 0);
			long calSec = System.currentTimeMillis();
			// Each reminder scheduled below fires again every 10000 ms.
			int interval = 10000;
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				{
					while (!cursor.isAfterLast()) {
						alarmId = cursor.getInt(0);
						UriDatabase = cursor.getString(3);
						Id = cursor.getString(6);
						code = cursor.getString(4);
						ShortName = cursor.getString(5);
						Intent startAlarm = new Intent(context,
								MyBroadcastReceiver.class);
						startAlarm.putExtra("uriStop", UriDatabase);
						startAlarm.putExtra("Code", code);
						startAlarm.putExtra("Id", Id);
						startAlarm.putExtra("ShortName", ShortName);
						startAlarm.putExtra("alarmid", alarmId);
						Logger.errorLog("in start alarm", "yes");
						// This action sends the alarm back into the isFromService branch of
						// onReceive.
						startAlarm.setAction("isFromService");
						// Using alarmId as the request code keeps one PendingIntent per reminder,
						// and FLAG_UPDATE_CURRENT refreshes the extras when one already exists for
						// that id.
						PendingIntent alarmPending = PendingIntent
								.getBroadcast(context, alarmId, startAlarm,
										PendingIntent.FLAG_UPDATE_CURRENT);
						// each reminder starts 15 ms after the previous one
						calSec += 15;
						alarmManager.setRepeating(
								AlarmManager.RTC_WAKEUP, calSec,
								interval, alarmPending);
						cursor.moveToNext();
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		} else if (Action.equals("isFromService")) {
			// These are the extras written by the boot branch, and code selects the row to check.
			uriStop = intent.getStringExtra("uriStop");
			Id = intent.getStringExtra("Id");
			ShortName = intent.getStringExtra("ShortName");
			code = intent.getStringExtra("Code");
			alarmId = intent.getIntExtra("alarmid", 0);
			Log.i("Uri", uriStop);
			Logger.errorLog("in broadcast", "yes");
			getReminderDataFromDatabase(uriStop, code);

		}

	}

	/**
	 * Finds the reminder row whose code matches, keeps its stop and miles thresholds in fields,
	 * and starts GetMiles on the row's stored uri when either threshold is set. A null or empty
	 * UriStop skips the lookup, and any exception is printed with the database still closed
	 * afterwards.
	 */
	public void getReminderDataFromDatabase(String UriStop, String code) {

		db.open();
		try {
			if (UriStop != null && UriStop.length() > 0) {
				// Single quotes are doubled so the code stays a valid SQL string literal, and a
				// null code becomes the text null inside the quotes.
				Cursor cursor = db.fetchAlert("tbl_reminder", 0, "code='"
						+ (code == null ? null : code.replace("'", "''")) + "'");
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					stopReminder = cursor.getString(1);
					milesReminder = cursor.getString(2);
					String uri = cursor.getString(3);
					// The stop threshold takes precedence when both are set, the same order that
					// checkDistance and notification use.
					if (stopReminder != null && stopReminder.length() > 0) {
						Log.i("In Database Stop Reminder :: ", stopReminder);
						new GetMiles(uri).execute("");
					} else if (milesReminder != null
							&& milesReminder.length() > 0) {
						Log.i("In Database Miles Reminder :: ", milesReminder);
						new GetMiles(uri).execute("");
					} else {
						Log.i("In Database :: ", "null");
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

	public class GetMiles extends AsyncTask<String, Integer, String> {
		String uri;

		public GetMiles(String uri) {
			this.uri = uri;
		}

		@Override	

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// Stays -1 if the HTTP call throws IOException, and that value is passed to the parser
			// unchanged.
			String result = "-1";
			try {
				// Spaces are percent-encoded, so "a b" becomes "a%20b".
				uri = uri.replace(" ", "%20");
				result = HttpProcess.postDataOnServer(uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Logger.errorLog("result :: " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread after the fetch, and only the first model's distance is
			// used.
			stopMonitoringModels = JsonParser.readStopMoniteringData(result);
			if (stopMonitoringModels != null && stopMonitoringModels.size() > 0) {
				Logger.errorLog("stopMonitoringModels.size() :: "
						+ stopMonitoringModels.size());
				String distance = stopMonitoringModels.get(0)
						.getPresentableDistance();
				// Drops the first two characters, so "< 1 stop away" becomes "1 stop away".
				if (distance.contains("<"))
					distanceStop = distance.substring(2);
				else
					distanceStop = distance;
				Log.e("Distance Stop", "" + distanceStop);
				if (distance != null && distance.length() > 0) {
					checkDistance(distanceStop);
				}
			}
		}

	}

	/**
	 * Calls notification when the live distance reaches whichever threshold is set. Both numbers
	 * are the text before the first space, so distance "2 stops away" and reminder "3 stops" give
	 * 2 and 3, and 3 >= 2 notifies. A first word of "at" notifies at once. Text without a space or
	 * a leading number makes substring or parseInt throw.
	 */
	public void checkDistance(String distance) {
		if (stopReminder != null && stopReminder.length() > 0) {
			if (distance.contains("stop") || distance.contains("stops")) {
				if (distance
						.substring(0, distance.indexOf(" ")).trim().equals("at")) {
					notification();
					return;
				} else {
					firstCharDistance = Integer
							.parseInt(distance.substring(0, distance.indexOf(" "))
									.trim());
					StopReminder = Integer.parseInt(stopReminder.substring(0,
							stopReminder.indexOf(" ")).trim());
				}

				Log.i("Distance Vs Stops ::", "" + firstCharDistance + "::"
						+ StopReminder);
				if (StopReminder >= firstCharDistance) {
					notification();
				}
			}
		} else {
			if (milesReminder != null && milesReminder.length() > 0) {
				if (distance.contains("miles")) {
					// Reminder "0.5 miles" and distance "0.3 miles away" give 0.5 >= 0.3, so this
					// notifies, while a distance counted in stops notifies directly.
					float miles = Float.parseFloat(distance.substring(0,
							distance.indexOf(" ")).trim());
					float milesRem = Float.parseFloat(milesReminder.substring(
							0, milesReminder.indexOf(" ")).trim());
					Log.i("Distance Vs Miles ::", "" + miles + "::" + milesRem);
					if (milesRem >= miles) {
						notification();
					}
				} else if (distance.contains("stops")) {
					notification();
				}

			}
		}
	}

	/**
	 * Builds and posts the notification for the active threshold, then deletes the reminder row by
	 * code. Later alarm ticks for that code then find no row in getReminderDataFromDatabase and
	 * stop there.
	 */
	public void notification() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (stopReminder != null && stopReminder.length() > 0){
			note = new Notification(
					R.drawable.nyc_icon, "Your Bus is " + stopReminder,
					System.currentTimeMillis());
			builder = new NotificationCompat.Builder(context);
		}else if (milesReminder != null && milesReminder.length() > 0) {
			float miles = Float.parseFloat(milesReminder.substring(0,
					milesReminder.indexOf(" ")).trim());

			Log.i("Miles", Float.toString(miles));

			// The shown distance is 0.2 below the threshold, formatted to one decimal, so "1.0
			// miles" gives 0.8 and the text "0.8 miles away", which also replaces milesReminder.
			float value = (float) (miles - 0.2);

			// round it to one decimal place.

			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMinimumFractionDigits(1);
			format.setMaximumFractionDigits(1);

			String output = format.format(value);
			Log.i("output ::", output + "");

			milesReminder = output + " miles away";

			note = new Notification(
					R.drawable.nyc_icon, "Your Bus is " + milesReminder,
					System.currentTimeMillis());
			builder = new NotificationCompat.Builder(context);

		}

		note.defaults |= Notification.DEFAULT_SOUND;
		note.defaults |= Notification.DEFAULT_VIBRATE;
		// This pending intent will open after notification click
		Intent intent = new Intent(context, StopMonitoringFragment.class);
		intent.putExtra("Code", code);
		intent.putExtra("ShortName", ShortName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// alarmId as the request code here, and as the notification id below, keeps each
		// reminder's tap intent and notification separate.
		PendingIntent pi = PendingIntent.getActivity(context, alarmId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// assign the pending intent
		if (stopReminder != null && stopReminder.length() > 0)
			note = builder
					.setContentIntent(pi)
					.setSmallIcon(R.drawable.nyc_icon)
					.setTicker("NYC")
					.setAutoCancel(true)
					.setContentTitle("Your Bus is " + stopReminder)
					.setContentText(stopReminder).build();
		else if (milesReminder != null && milesReminder.length() > 0)
			note = builder
					.setContentIntent(pi)
					.setSmallIcon(R.drawable.nyc_icon)
					.setTicker("NYC")
					.setAutoCancel(true)
					.setContentTitle("Your Bus is " + milesReminder)
					.setContentText(milesReminder).build();
		note.flags |= Notification.FLAG_AUTO_CANCEL;
		// notification sent to the device
		nm.notify(alarmId, note);
		db.open();
		db.deleteAlert("tbl_reminder", 0, "code='"
				+ (code == null ? null : code.replace("'", "''")) + "'");
		db.close();
	}

}
