package com.torrivo.speedbooster;

import android.os.SystemClock;

/**
 * A time window for the double back press: start opens it, isRunning tells whether it is open.
 */
public class ExitTimer {
    private static long endTime;

    public static void start(long millis) {
        endTime = SystemClock.uptimeMillis() + millis;
    }

    public static boolean isRunning() {
        return SystemClock.uptimeMillis() < endTime;
    }
}
