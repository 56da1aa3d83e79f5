/*
 * Checks how AlarmSettingsOpener reacts to what the package manager can resolve. With one activity
 * registered for the set-alarm action, it starts that intent and shows no toast; with nothing
 * registered, it starts nothing and toasts an error.
 */
package com.melbenix.awesomealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsOpenerTest {
    private Application app;

    @Before
    public void failUnresolvedStarts() {
        app = RuntimeEnvironment.getApplication();
        // With activity checking on, Robolectric throws for a start whose intent no activity
        // resolves and records nothing, so only intents that really start show up as started.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void fallsBackToTheFirstScreenThatStarts() {
        ComponentName alarms = new ComponentName("com.example.clock", "com.example.clock.SetAlarm");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alarms);
        IntentFilter filter = new IntentFilter(AlarmClock.ACTION_SET_ALARM);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter needs CATEGORY_DEFAULT, because implicit startActivity intents only match
        // filters that carry it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alarms, filter);
        new AlarmSettingsOpener(app).openAlarmSettings();
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastsWhenNoScreenStarts() {
        new AlarmSettingsOpener(app).openAlarmSettings();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Unable to open alarm settings.", ShadowToast.getTextOfLatestToast());
    }
}
