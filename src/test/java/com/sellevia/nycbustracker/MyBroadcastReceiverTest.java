/*
 * Tests MyBroadcastReceiver's two roles: on boot it schedules an alarm for each stored reminder,
 * and when an alarm is delivered it checks the bus against the reminder and posts a notification
 * once the bus is near. remind() stores a reminder row, replays boot and returns the intent saved
 * in the newest alarm. ring() delivers that intent and reads the title of the first posted
 * notification.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalletia.DataBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The bus reminders. */
public class MyBroadcastReceiverTest extends AppTest {

    /** Stores a reminder for the stop and gives the alarm that boot arms for it. */
    private Intent remind(String code, String stops, String miles) {
        DataBase db = new DataBase(app);
        db.open();
        // Values are stops, miles, stop URI, stop code, route short name and route Id. A reminder
        // fills either stops or miles, leaving the other empty.
        db.createAlert("tbl_reminder", 0, new String[] { stops, miles, STOP_URI + code, code, "B44", "MTA NYCT_B44" });
        db.close();
        new MyBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // The newest scheduled alarm is taken as the one for the reminder just stored.
        return shadowOf(alarms.get(alarms.size() - 1).operation).getSavedIntent();
    }

    /** Delivers the alarm; gives the title of the notification it posts, or null. */
    private String ring(Intent alarm) {
        new MyBroadcastReceiver().onReceive(app, alarm);
        idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    private int reminders() {
        return count("tbl_reminder", 0, null);
    }

    @Test
    public void bootRearmsEachReminderAndTheAlarmNotifiesOnceTheBusIsNear() {
        remind("308250", "2 stops", "");
        Intent alarm = remind("308303", "3 stops", "");
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // With two reminders stored, boot leaves exactly two alarms, each repeating every 10000
        // ms. Alarm deliveries carry the action "isFromService", unlike the boot intent.
        assertEquals(10000, alarms.get(0).interval);
        assertEquals("isFromService", alarm.getAction());

        assertEquals("Your Bus is 3 stops", ring(alarm));
        // The reminder that notified is removed, so one of the two is left.
        assertEquals(1, reminders());
    }

    @Test
    public void stopReminderWaitsUntilTheBusIsWithinItsStops() {
        Intent alarm = remind("308303", "1 stop", "");
        // At 308303 the bus is further than 1 stop away, so nothing is posted and the reminder
        // stays.
        assertNull(ring(alarm));
        assertEquals(1, reminders());
    }

    @Test
    public void milesReminderWaitsUntilTheBusIsWithinItsMiles() {
        // The first bus coming to the last B44 stop is 4.3 miles away; in the other direction, 3.8 miles.
        assertNull(ring(remind("308207", "", "4 miles")));
        assertEquals("Your Bus is 3.8 miles away", ring(remind("308257", "", "4 miles")));
    }

    @Test
    public void busAtTheStopNotifies() {
        // A bus at the stop counts as within its stops and notifies.
        assertEquals("Your Bus is 1 stop", ring(remind("308301", "1 stop", "")));
    }
}
