package com.melbenix.awesomealarmclock;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Function;

/** Test helpers: the local time, the stored preferences, and a view measured and laid out in an activity. */
final class TestDevice {
    /** Moves the default time zone so that the local time of day is now the given one. */
    static void setLocalTime(int hour, int minute, int second) {
        int day = 24 * 3600_000;
        long target = ((hour * 60L + minute) * 60 + second) * 1000;
        int offset = (int) Math.floorMod(target - System.currentTimeMillis(), (long) day);
        TimeZone.setDefault(new SimpleTimeZone(offset > day / 2 ? offset - day : offset, "test"));
    }

    static void setPreference(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static View laidOut(Function<Context, View> create) {
        View view = create.apply(Robolectric.buildActivity(Activity.class).setup().get());
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
