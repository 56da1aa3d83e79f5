/*
 * Checks CustomCalendar's text and size in Robolectric's legacy graphics mode, whose shadow canvas
 * records each drawText call with its paint. It checks the drawn order, the typeface of a label
 * and of a value, the French font switch, and the measured size under the scaleFactor preference
 * and landscape. The default locale is restored after each test.
 */
package com.melbenix.awesomealarmclock;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CustomCalendarTest {
    /**
     * Captured before a test such as the French one replaces the default locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void drawsLabelsAndTodayInTheDigitalFont() {
        ShadowLegacyCanvas canvas = draw();
        Calendar c = Calendar.getInstance();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        // Four labels come first, then today's values in the same order: weekday name, day of
        // month, short month name and year, each formatted from the test's own Calendar.
        assertEquals(Arrays.asList("Day", "Date", "Month", "Year", DateFormat.format("EEEE", c).toString(),
                Integer.toString(c.get(Calendar.DATE)), DateFormat.format("MMM", c).toString(),
                Integer.toString(c.get(Calendar.YEAR))), texts);
        assertEquals(font(R.font.verdana), canvas.getDrawnTextEvent(0).paint.getTypeface());
        // Event 4 is the first value, the weekday name, so values and labels are drawn in
        // different typefaces.
        assertEquals(font(R.font.ds_digit), canvas.getDrawnTextEvent(4).paint.getTypeface());
    }

    @Test
    public void frenchUsesTheDotMatrixFont() {
        Locale.setDefault(Locale.FRENCH);
        assertEquals(font(R.font.dotmatrix), draw().getDrawnTextEvent(4).paint.getTypeface());
    }

    @Test
    public void sizedByScalePreferenceAndOrientation() {
        // Written before calendar() builds and measures the view.
        TestDevice.setPreference("scaleFactor", "2.0");
        View calendar = calendar();
        assertEquals(900, calendar.getMeasuredWidth());
        TestDevice.setPreference("scaleFactor", "1.0");
        RuntimeEnvironment.setQualifiers("+land");
        calendar = calendar();
        assertEquals(1149, calendar.getMeasuredWidth());
        assertEquals(172, calendar.getMeasuredHeight());
    }

    private static Typeface font(int id) {
        return ResourcesCompat.getFont(RuntimeEnvironment.getApplication(), id);
    }

    private static ShadowLegacyCanvas draw() {
        View calendar = calendar();
        Canvas canvas = new Canvas(Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        // In legacy mode the canvas's shadow is a ShadowLegacyCanvas holding the text history.
        return Shadow.extract(canvas);
    }

    private static View calendar() {
        return TestDevice.laidOut(context -> new CustomCalendar(context, null));
    }
}
