package com.galrizo;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.StandInServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in services, and waiting for work of other threads.
 */
public class TestSupport {

    public static void startStandIns() throws Exception {
        StandInServers.start();
    }

    /**
     * Runs the main looper until the condition holds, failing after five seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
