/*
 * Draws a date panel showing the weekday, day of month, month and year, each under a small
 * caption, and redraws itself continuously so the values follow the system date. On the first draw
 * it picks a portrait or landscape layout and scales fixed coordinates from a 1080 px reference
 * width to the view size. It also prepares two paints there, one for left-aligned captions and one
 * for large centred values. Later draws only read the calendar and paint text at the stored
 * positions, while onMeasure sizes the view from the "scaleFactor" preference.
 */
package com.melbenix.awesomealarmclock;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CustomCalendar extends View {


    private Paint mPaint1, mPaint2;
    Calendar c;
    int date, year;
    String dayOfWeek, month;
    private boolean isInit;
    /**
     * Pixel positions of the four values (pxDay to pyYear) and of their captions (the names ending
     * in T), all computed once in onDraw.
     */
    private float pxDay, pyDay, pxDate, pyDate, pxMth, pyMth, pxYear, pyYear, pxDayT, pyDayT, pxDateT, pyDateT, pxMthT, pyMthT, pxYearT, pyYearT;


    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The layout and paints are set up on the first draw, when width and height are known;
        // they are not recomputed for later size or orientation changes of the same view instance.
        if (!isInit) {

            mPaint1 = new Paint();
            mPaint2 = new Paint();

            float scaleFactor;
            float tPixel, dPixel;
            int canvasH = getHeight();
            int canvasW = getWidth();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Coordinates are laid out for a 1080 px width; portrait takes the smaller of the
                // two ratios so a non-square view still fits. For example, 450 x 450 gives
                // 450/1080 ≈ 0.417, which makes captions 25 px and values about 83 px.
                scaleFactor = Math.min(canvasW / 1080.0f, canvasH / 1080.0f);
            } else {
                scaleFactor = canvasW / 1080.0f;
            }

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                tPixel = 60.0f * scaleFactor;
                dPixel = 200.0f * scaleFactor;
                // Portrait puts the weekday at the top centre, the date and month side by side in
                // the middle, and the year centred at the bottom.
                pxDay = canvasW / 2.0f;
                pyDay = 270.0f * scaleFactor;
                pxDate = 267 * scaleFactor;
                pyDate = 640 * scaleFactor;
                pxMth = 810 * scaleFactor;
                pyMth = 640 * scaleFactor;
                pxYear = pxDay;
                pyYear = 980 * scaleFactor;
                pxDayT = 14.0f * scaleFactor;
                pyDayT = 62.0f * scaleFactor;
                pxDateT = 14.0f * scaleFactor;
                pyDateT = 440.0f * scaleFactor;
                pxMthT = 556 * scaleFactor;
                pyMthT = 440.0f * scaleFactor;
                pxYearT = 14.0f * scaleFactor;
                pyYearT = 792.0f * scaleFactor;
            } else {
                // Landscape puts all four items on one row, with caption baselines at 30 and value
                // baselines at 115 on the reference scale.
                tPixel = 26.0f * scaleFactor;
                dPixel = 75.0f * scaleFactor;
                pxDay = 204 * scaleFactor;
                pyDay = 115.0f * scaleFactor;
                pxDate = 520 * scaleFactor;
                pyDate = 115.0f * scaleFactor;
                pxMth = 743 * scaleFactor;
                pyMth = 115.0f * scaleFactor;
                pxYear = 965 * scaleFactor;
                pyYear = 115.0f * scaleFactor;
                pxDayT = 11.0f * scaleFactor;
                pyDayT = 30.0f * scaleFactor;
                pxDateT = 418 * scaleFactor;
                pyDateT = 30.0f * scaleFactor;
                pxMthT = 644 * scaleFactor;
                pyMthT = 30.0f * scaleFactor;
                pxYearT = 870.0f * scaleFactor;
                pyYearT = 30.0f * scaleFactor;
            }

            Typeface digitalFont = ResourcesCompat.getFont(getContext(), R.font.ds_digit);
            Typeface labelFont = ResourcesCompat.getFont(getContext(), R.font.verdana);
            Typeface dotMatrixFont = ResourcesCompat.getFont(getContext(), R.font.dotmatrix);

            mPaint1.reset();
            mPaint1.setStyle(Paint.Style.STROKE);
            mPaint1.setStrokeWidth(4.0f);
            mPaint1.setAntiAlias(true);
            // This later FILL replaces the STROKE style set above, so the text is filled and the
            // stroke width has no effect on it; mPaint2 repeats the same pattern.
            mPaint1.setStyle(Paint.Style.FILL);
            mPaint1.setColor(Color.BLACK);
            mPaint1.setShadowLayer(2f, 1f, 1f, Color.GRAY);
            mPaint1.setTypeface(labelFont);
            mPaint1.setTextAlign(Paint.Align.LEFT);
            mPaint1.setTextSize(tPixel);


            mPaint2.reset();
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setStrokeWidth(4.0f);
            mPaint2.setAntiAlias(true);
            mPaint2.setStyle(Paint.Style.FILL);
            mPaint2.setColor(Color.BLACK);
            mPaint2.setShadowLayer(2f, 1f, 1f, Color.GRAY);
            mPaint2.setTextSize(dPixel);
            mPaint2.setTextAlign(Paint.Align.CENTER);
            List<String> itemList = new ArrayList<>(Arrays.asList("fr"));

            // Values use the dot-matrix font only when the default language is "fr"; any other
            // language gets the digital font. The choice is made once, at the first draw.
            if (itemList.contains(Locale.getDefault().getLanguage())) {
                mPaint2.setTypeface(dotMatrixFont);
            } else {
                mPaint2.setTypeface(digitalFont);
            }


            isInit = true;
        }


        canvas.drawText("Day", pxDayT, pyDayT, mPaint1);
        canvas.drawText("Date", pxDateT, pyDateT, mPaint1);
        canvas.drawText("Month", pxMthT, pyMthT, mPaint1);
        canvas.drawText("Year", pxYearT, pyYearT, mPaint1);

        c = Calendar.getInstance();
        date = c.get(Calendar.DATE);
        year = c.get(Calendar.YEAR);
        // "EEEE" gives the full localized weekday name and "MMM" the short month name.
        dayOfWeek = DateFormat.format("EEEE", c).toString();
        month = DateFormat.format("MMM", c).toString();

        // When the short month comes back in the form M01 to M12, it is replaced with an English
        // three-letter abbreviation; any other text is drawn unchanged.
        switch (month) {
            case "M01":
                month = "JAN";
                break;
            case "M02":
                month = "FEB";
                break;
            case "M03":
                month = "MAR";
                break;
            case "M04":
                month = "APR";
                break;
            case "M05":
                month = "MAY";
                break;
            case "M06":
                month = "JUN";
                break;
            case "M07":
                month = "JUL";
                break;
            case "M08":
                month = "AUG";
                break;
            case "M09":
                month = "SEP";
                break;
            case "M10":
                month = "OCT";
                break;
            case "M11":
                month = "NOV";
                break;
            case "M12":
                month = "DEC";
                break;
        }


        // Values are centred on their x positions because mPaint2 uses centre alignment, while the
        // captions start at their x positions.
        canvas.drawText(dayOfWeek, pxDay, pyDay, mPaint2);
        canvas.drawText(Integer.toString(date), pxDate, pyDate, mPaint2);
        canvas.drawText(month, pxMth, pyMth, mPaint2);
        canvas.drawText(Integer.toString(year), pxYear, pyYear, mPaint2);

        // Both calls ask for another draw, so the panel keeps repainting without an outside timer.
        postInvalidateDelayed(500);
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        double scaleMul = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("scaleFactor", "1.0"));
        // A multiplier of 1.5 gives a 675 x 675 portrait square, or a 1724 x 258 landscape strip
        // after rounding up 1723.5; a non-numeric preference makes parseDouble throw
        // NumberFormatException.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int scaledSize = (int) Math.ceil(450 * scaleMul);
            setMeasuredDimension(scaledSize, scaledSize);
        } else {
            setMeasuredDimension((int) Math.ceil(1149 * scaleMul), (int) Math.ceil(172 * scaleMul));
        }
    }
}
