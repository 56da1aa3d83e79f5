/*
 * Draws an analog clock from a dial bitmap and three hand bitmaps, scaled to the view width, and
 * keeps redrawing itself to follow the system time. onDraw loads the bitmaps once, paints the
 * dial, reads the current hour, minute and second, and passes them to rotateHands. rotateHands
 * places each hand and may play a short sound at the top of the hour when the "hourly" preference
 * is on. onMeasure sizes the view as a square from the "scaleFactor" preference.
 */
package com.melbenix.awesomealarmclock;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.preference.PreferenceManager;

import java.util.Calendar;

public class CustomAnalogClock extends View {


    private Paint mPaint;
    boolean hourly = false;
    Calendar c;
    private Float scaleFactor;
    private Bitmap clockFace, hourHand, minuteHand, secondHand;
    private Matrix matrix;
    private boolean isInit;
    private MediaPlayer beepPlayer;

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The bitmaps and the scale are built on the first draw, because getWidth is only known
        // after layout; scaleFactor stays fixed afterwards, so a later size change keeps the first
        // scale.
        if (!isInit) {
            Resources res = getContext().getResources();
            mPaint = new Paint();
            clockFace = BitmapFactory.decodeResource(res, R.drawable.dial);
            scaleFactor = (float) getWidth() / clockFace.getWidth();
            matrix = new Matrix();
            hourHand = BitmapFactory.decodeResource(res, R.drawable.hourhand);
            minuteHand = BitmapFactory.decodeResource(res, R.drawable.minutehand);
            secondHand = BitmapFactory.decodeResource(res, R.drawable.secondhand);
            clockFace.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            hourHand.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            minuteHand.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            secondHand.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            isInit = true;
        }

        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setShadowLayer(3f, 2f, 2f, Color.GRAY);

        float hours, minutes, seconds;


        matrix.reset();
        matrix.setScale(scaleFactor, scaleFactor, 0,0);
        canvas.drawBitmap(clockFace, matrix, mPaint);

        Calendar mCalendar = Calendar.getInstance();

        hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Folds the 24-hour value into 0 to 12: 15 becomes 3, while 0 and 12 both stay as they are
        // and both put the hour hand at the top.
        hours = (hours > 12) ? hours - 12 : hours;
        minutes = mCalendar.get(Calendar.MINUTE);
        seconds = mCalendar.get(Calendar.SECOND);


        rotateHands(canvas, hours, minutes, seconds);

        // Both calls schedule another draw, so onDraw runs again and again without an outside
        // timer.
        postInvalidateDelayed(500);
        invalidate();
    }

    private void rotateHands(Canvas canvas, float hours, float minutes, float seconds) {
        // minutes becomes a fraction of an hour and seconds an angle in degrees: at 3:30:15,
        // minutes is 0.5, seconds is 90, and the hour hand turns ((3 + 0.5) / 12) * 360 = 105
        // degrees.
        minutes = minutes / 60f;
        seconds = (seconds / 60f) * 360;

        matrix.reset();
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        // Moving the scaled bitmap's centre to the origin before rotating, and back afterwards,
        // makes the hand turn about the bitmap's centre rather than its top-left corner; the
        // minute and second hands repeat this pattern.
        matrix.postTranslate((scaleFactor * -hourHand.getWidth()) / 2f, (scaleFactor * -hourHand.getHeight()) / 2f);
        matrix.postRotate(((hours + minutes) / 12) * 360);
        matrix.postTranslate((scaleFactor * hourHand.getWidth()) / 2f, (scaleFactor * hourHand.getHeight()) / 2f);
        canvas.drawBitmap(hourHand, matrix, mPaint);

        matrix.reset();
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        matrix.postTranslate((scaleFactor * -minuteHand.getWidth()) / 2f, (scaleFactor * -minuteHand.getHeight()) / 2f);
        matrix.postRotate(minutes * 360);
        matrix.postTranslate((scaleFactor * minuteHand.getWidth()) / 2f, (scaleFactor * minuteHand.getHeight()) / 2f);
        canvas.drawBitmap(minuteHand, matrix, mPaint);


        matrix.reset();
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        matrix.postTranslate((scaleFactor * -secondHand.getWidth()) / 2f, (scaleFactor * -secondHand.getHeight()) / 2f);
        matrix.postRotate(seconds);
        matrix.postTranslate((scaleFactor * secondHand.getWidth()) / 2f, (scaleFactor * secondHand.getHeight()) / 2f);
        canvas.drawBitmap(secondHand, matrix, mPaint);

        // After the conversions above, both values are zero only during second 0 of minute 0; the
        // 30 ms millisecond window limits how many draws in that second start the beep.
        if (minutes == 0 && seconds == 0) {
            hourly = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("hourly", false);
            c = Calendar.getInstance();
            if (hourly && c.get(Calendar.MILLISECOND) < 30) {
                beepPlayer = MediaPlayer.create(getContext(), R.raw.beepbeep);
                beepPlayer.start();
                // Each beep gets its own MediaPlayer, which is reset and released here once it
                // finishes playing.
                beepPlayer.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
            }

        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The preference is stored as a string; a value such as "1.5" multiplies the base size,
        // and a non-numeric value makes parseDouble throw NumberFormatException.
        double scaleMul = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("scaleFactor", "1.0"));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The base size is 433 px in portrait and 540 px in landscape, rounded up: a
            // multiplier of 1.5 gives ceil(649.5) = 650 in portrait.
            int scaledSize = (int) Math.ceil(433 * scaleMul);
            setMeasuredDimension(scaledSize, scaledSize);
        } else {
            int scaledSize = (int) Math.ceil(540 * scaleMul);
            setMeasuredDimension(scaledSize, scaledSize);
        }

    }


}
