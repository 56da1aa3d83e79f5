/*
 * Runs MainActivity through Robolectric as the launcher would start it, resolving the launch
 * intent from the manifest. The first test draws the whole window to target/screen.png, prints the
 * view tree and checks that the clock sits above the calendar. The other tests click the two
 * buttons and follow the recorded start intents. The settings test writes preferences through the
 * real settings screen, then cycles the activity so the clock is rebuilt at the new size.
 */
package com.melbenix.awesomealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Starts the app as the launcher does, saves target/screen.png and prints what the screen shows. */
    @Test
    public void startsFromTheLauncher() throws Exception {
        Activity activity = launch().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(activity.findViewById(android.R.id.content), "");
        assertEquals(433, activity.findViewById(R.id.clock).getHeight());
        assertEquals(450, activity.findViewById(R.id.calendar).getHeight());
        // A calendar top at or below 433 means it starts under the clock's full height rather than
        // overlapping it.
        assertTrue(activity.findViewById(R.id.calendar).getTop() >= 433);
    }

    @Test
    public void alarmButtonOpensTheAlarmScreen() {
        Activity activity = launch().get();
        activity.findViewById(R.id.alarms).performClick();
        // Activity checking is off here, so the start is recorded even though no app handles the
        // action.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsButtonOpensSettingsThatResizeTheClock() {
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Building from the recorded intent checks that it names SettingsActivity; setup() runs
        // onCreate, which loads the preference screen.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((CheckBoxPreference) settings.findPreference("hourly")).setChecked(true);
        ((ListPreference) settings.findPreference("scaleFactor")).setValue("1.5");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertTrue(prefs.getBoolean("hourly", false));
        assertEquals("1.5", prefs.getString("scaleFactor", "1.0"));
        // Going through stop and restart runs MainActivity.onRestart, whose recreate() rebuilds
        // the views so the clock picks up the 1.5 scale.
        main.pause().stop().restart().start().resume().visible();
        assertEquals(650, main.get().findViewById(R.id.clock).getHeight());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> launch() {
        // getLaunchIntentForPackage returns null when no activity is declared as the launcher,
        // which would fail on the next line.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        try {
            Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(launcher, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view, String indent) {
        // Views without an id print no name, since looking up the entry name of NO_ID would throw.
        String name = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + " " + view.getWidth() + "x" + view.getHeight()
                + " at " + view.getLeft() + "," + view.getTop() + text);
        // Children print two spaces deeper than their parent, giving an indented tree of class,
        // id, size, position and any TextView text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
