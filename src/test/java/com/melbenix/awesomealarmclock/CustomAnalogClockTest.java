/*
 * Draws and measures CustomAnalogClock in Robolectric's native graphics mode, where real pixels
 * can be read back. Tests change the local time by shifting the default time zone through
 * TestDevice, and the @After hook puts the zone back. Sizes come from the scaleFactor preference
 * written before the view is built, and the hourly beep is watched by collecting every MediaPlayer
 * created while drawing.
 */
package com.melbenix.awesomealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomAnalogClockTest {
    /**
     * Taken when the test instance is built, before any setLocalTime call replaces the default
     * zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void drawsDialAndHandsAtTheCurrentTime() {
        View clock = clock();
        Bitmap bitmap = Bitmap.createBitmap(433, 433, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));
        TestDevice.setLocalTime(15, 0, 0);
        // Clearing to transparent drops the earlier frame, so pixels the second draw leaves
        // untouched can't keep hands from the first time.
        bitmap.eraseColor(0);
        clock.draw(new Canvas(bitmap));
        // 433 px over an 866 px dial: scale 0.5, center 216. The hour hand points to 3, the minute
        // and second hands to 12, the second hand on top and longer.
        assertEquals(0xFF1A237E, bitmap.getPixel(280, 216));
        assertEquals(0xFFC62828, bitmap.getPixel(216, 30));
        assertEquals(0xFF1B5E20, bitmap.getPixel(220, 100));
        // This pixel is 184 px straight down from center 216, where no hand points at 15:00:00, so
        // it shows the dial itself.
        assertEquals(0xFFE8E0C8, bitmap.getPixel(216, 400));
    }

    @Test
    public void sizedByScalePreferenceAndOrientation() {
        TestDevice.setPreference("scaleFactor", "1.5");
        // The preference is written before clock() builds and measures the view; 1.5 times the 433
        // px default height rounds to 650.
        assertEquals(650, clock().getMeasuredHeight());
        TestDevice.setPreference("scaleFactor", "1.0");
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(540, clock().getMeasuredWidth());
    }

    @Test
    public void beepsOnTheHourOnlyWhenHourlyIsOn() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every source reports a 550 ms duration, so a started player completes once the main
        // looper runs 550 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(550, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View clock = clock();
        clock.draw(new Canvas(Bitmap.createBitmap(433, 433, Bitmap.Config.ARGB_8888)));

        TestDevice.setLocalTime(7, 0, 0);
        // Hourly is still off here, so even a draw at 07:00:00 creates no player.
        clock.draw(new Canvas(Bitmap.createBitmap(433, 433, Bitmap.Config.ARGB_8888)));
        assertTrue(players.isEmpty());

        // Switched on after the view exists, so the clock has to read the preference when it
        // draws, not when it is built.
        PreferenceManager.getDefaultSharedPreferences(clock.getContext()).edit().putBoolean("hourly", true).commit();
        drawOnTheHourUntil(clock, players, 1);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.raw.beepbeep, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getSourceResId());

        // A second draw in that window starts a second beep; each player is freed when it ends.
        drawOnTheHourUntil(clock, players, 2);
        assertEquals(2, players.size());
        // One second of looper time passes the 550 ms duration, so both players complete and reach
        // END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
        }
    }

    /** The beep starts only in the first 30 ms of hh:00:00; a slow draw misses it, so a few tries. */
    private static void drawOnTheHourUntil(View clock, List<MediaPlayer> players, int count) {
        for (int i = 0; i < 5 && players.size() < count; i++) {
            TestDevice.setLocalTime(8, 0, 0);
            clock.draw(new Canvas(Bitmap.createBitmap(433, 433, Bitmap.Config.ARGB_8888)));
        }
    }

    private static View clock() {
        return TestDevice.laidOut(context -> new CustomAnalogClock(context, null));
    }
}
