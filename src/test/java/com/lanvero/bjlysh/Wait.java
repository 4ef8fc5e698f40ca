/*
 * Polls a condition for up to 20 seconds and drains the main looper between checks, so that posted
 * callbacks can make it true.
 */
package com.lanvero.bjlysh;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, for answers that arrive from other threads.
 */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            // Idling lets results that other threads have already posted run; the short sleep then
            // gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything queued by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
