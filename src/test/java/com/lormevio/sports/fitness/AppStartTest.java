/*
 * Follows a cold start under Robolectric: the Fitness application's start-up work, the launcher
 * intent, the splash screen's hand-off after its delay, and the home screen that follows.
 */
package com.lormevio.sports.fitness;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.SplashVideoActivity;
import com.lormevio.sports.fitness.ad.AdManager;
import com.lormevio.sports.fitness.application.Fitness;
import com.lormevio.sports.fitness.run.RunWorkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherPlaysSplashThenShowsHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application before the test body runs, so its
        // start-up effects can be checked first.
        assertTrue(app instanceof Fitness);
        assertNotNull(Fitness.appContext);
        assertTrue(AdManager.isInitialized());
        // The first service started during application start must be RunWorkService.
        assertEquals(RunWorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to the splash screen.
        assertEquals(SplashVideoActivity.class.getName(), launch.getComponent().getClassName());
        SplashVideoActivity splash = Robolectric.buildActivity(SplashVideoActivity.class, launch).setup().get();
        // Three seconds of main looper time run the splash's delayed move. A longer delay would
        // leave next null below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Home is built from the splash's own intent, so any extras the splash set reach it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.homeViewPager));
    }
}
