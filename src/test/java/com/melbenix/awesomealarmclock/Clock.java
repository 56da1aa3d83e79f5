package com.melbenix.awesomealarmclock;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Test helper: moves the default time zone so that the local time of day is now the given one. */
final class Clock {
    static void setLocalTime(int hour, int minute, int second) {
        int day = 24 * 3600_000;
        long target = ((hour * 60L + minute) * 60 + second) * 1000;
        int offset = (int) Math.floorMod(target - System.currentTimeMillis(), (long) day);
        TimeZone.setDefault(new SimpleTimeZone(offset > day / 2 ? offset - day : offset, "test"));
    }
}
