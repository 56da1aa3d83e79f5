/*
 * Opens a screen where the user can manage alarms by trying a fixed chain of intents in order,
 * stopping at the first one that starts. openAlarmSettings drives the chain. Each step is a
 * private method run through tryMethod, which turns an ActivityNotFoundException into false so
 * that the next step is tried. Every launch uses the shared Context, and a short toast appears
 * only when all six steps fail.
 */
package com.melbenix.awesomealarmclock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.widget.Toast;

public class AlarmSettingsOpener {
    private Context context;

    public AlarmSettingsOpener(Context context) {
        this.context = context;
    }

    /**
     * The order matters: the alarm-list and set-alarm actions come first, then the settings action
     * and the hard-coded package and component launches, and the general application settings
     * screen comes last as the broadest fallback.
     */
    public void openAlarmSettings() {
        if (tryMethod(this::openWithActionShowAlarms)) {
            return;
        }
        if (tryMethod(this::openWithActionSetAlarm)) {
            return;
        }
        if (tryMethod(this::openWithSettingsAlarmSettings)) {
            return;
        }
        if (tryMethod(this::openDefaultClockApp)) {
            return;
        }
        if (tryMethod(this::openSamsungClockApp)) {
            return;
        }
        if (tryMethod(this::openApplicationSettings)) {
            return;
        }

        Toast.makeText(context, "Unable to open alarm settings.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only ActivityNotFoundException counts as a failure here; any other exception propagates out
     * of openAlarmSettings and stops the chain.
     */
    private boolean tryMethod(Runnable method) {
        try {
            method.run();
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void openWithActionShowAlarms() {
        Intent showAlarmsIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity; every
        // step sets the same flag.
        showAlarmsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(showAlarmsIntent);
    }

    private void openWithActionSetAlarm() {
        Intent setAlarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
        setAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(setAlarmIntent);
    }

    private void openWithSettingsAlarmSettings() {
        Intent alarmSettingsIntent = new Intent();
        alarmSettingsIntent.setAction("android.settings.ALARM_SETTINGS");
        alarmSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alarmSettingsIntent);
    }

    private void openDefaultClockApp() {
        Intent clockIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.deskclock");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so this step throws ActivityNotFoundException itself to make
        // tryMethod move on.
        if (clockIntent != null) {
            clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clockIntent);
        } else {
            throw new ActivityNotFoundException("Default clock app not found");
        }
    }

    private void openSamsungClockApp() {
        Intent samsungIntent = new Intent();
        samsungIntent.setComponent(new ComponentName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"));
        samsungIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(samsungIntent);
    }

    private void openApplicationSettings() {
        Intent fallbackIntent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(fallbackIntent);
    }
}
