package com.dordavik.driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper: for posted work, and for answers that come from network threads. */
public final class Idle {

    public static void forMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets a request that should change nothing come back before a test looks. */
    public static void settle() {
        until(new BooleanSupplier() {
            final long end = System.currentTimeMillis() + 1000;

            @Override
            public boolean getAsBoolean() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}
