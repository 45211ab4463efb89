/*
 * Helpers for Robolectric tests: startServer aims the app's domain at a new StubServer,
 * pullToRefresh and freshEventBus reach private library fields by reflection, and waitUntil
 * alternates real sleeps with main-looper clock steps so that background threads and posted
 * main-thread work both make progress.
 */
package com.lormevio.sports.fitness;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.lormevio.sports.fitness.util.DomainUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the server stand-in as the app's domain, and waiting for work on other threads.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts a fresh server stand-in and points the app's domain setting at it.
     */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        DomainUtils.setDomain(RuntimeEnvironment.getApplication(), server.getUrl());
        return server;
    }

    /**
     * Does what a pull on the layout does once it is let go: shows the spinner and calls the screen's
     * refresh listener.
     */
    public static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing only shows the spinner and, unlike a drag, never notifies the listener,
        // hence the reflective call that follows.
        swipe.setRefreshing(true);
        // If the support library renames mListener this throws NoSuchFieldException; with no
        // listener set, onRefresh is called on null.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Drops the default EventBus with the screens of earlier tests still registered on it.
     */
    public static void freshEventBus() throws Exception {
        java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a new bus.
        instance.set(null, null);
    }

    /**
     * Runs the main looper (a few milliseconds of clock at a time) until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time: each pass sleeps 10 ms, then runs the looper tasks due
        // within the next 10 ms, so about 1000 passes fit before fail throws.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
