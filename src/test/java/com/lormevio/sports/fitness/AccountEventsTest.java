/*
 * Checks under Robolectric how HomeActivity answers two EventBus events. A log-out must wipe the
 * local tables, the session and unread preferences, the push registration and the chosen domain,
 * then move to the splash screen. Selecting a domain must register push in production or
 * non-production mode, depending on that domain.
 */
package com.lormevio.sports.fitness;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.avos.avoscloud.PushService;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.SplashVideoActivity;
import com.lormevio.sports.fitness.util.DomainUtils;
import com.pelrorex.tryfits.common.data.eventData.LogOutData;
import com.pelrorex.tryfits.common.data.eventData.SelectDomainData;
import com.pelrorex.tryfits.common.db.DbHelper;
import com.pelrorex.tryfits.common.utils.RedDotStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Prepares EventBus through TestSupport before each test builds its HomeActivity.
        TestSupport.freshEventBus();
    }

    @Test
    public void logoutEmptiesLocalDataAndOpensSplash() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Push is already registered once the home screen is set up, so the later false shows that
        // the log-out undid it.
        assertTrue(PushService.isRegistered());
        SQLiteDatabase db = DbHelper.getInstance(app).getWritableDatabase();
        String[] tables = {"user", "record", "history", "message", "cache"};
        for (String table : tables) {
            ContentValues row = new ContentValues();
            row.put("data", "x");
            // One row per table, so each has something to empty. Cache rows use a key column and
            // the others an id column.
            row.put(table.equals("cache") ? "key" : "id", "1");
            db.insert(table, null, row);
        }
        // commit writes synchronously, so the token is stored before the event is posted.
        app.getSharedPreferences("session", 0).edit().putString("token", "t").commit();
        RedDotStore.setUnread(app, 1);
        // A domain other than the default, so resetting it is visible.
        DomainUtils.setDomain(app, "http://localhost:9/");

        // The assertions follow right after the post, so the handling must finish within post on
        // this thread.
        EventBus.getDefault().post(new LogOutData(true));

        for (String table : tables) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        }
        assertTrue(app.getSharedPreferences("session", 0).getAll().isEmpty());
        assertFalse(RedDotStore.hasUnread(app, 1));
        assertFalse(PushService.isRegistered());
        assertEquals(app.getString(R.string.default_domain), DomainUtils.getDomain(app));
        // The application's shadow records started activities; the next one must be the splash
        // screen.
        assertEquals(SplashVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void selectingADomainRegistersPushInItsMode() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Unregistered first, so the true below can only come from the event.
        PushService.unregister(app);
        DomainUtils.setDomain(app, "http://localhost:9/");
        EventBus.getDefault().post(new SelectDomainData());
        assertTrue(PushService.isRegistered());
        // A non-default domain registers push in non-production mode.
        assertFalse(PushService.isProduction());

        // Clearing the domain leads back to the default, which registers in production mode.
        DomainUtils.setDomain(app, null);
        EventBus.getDefault().post(new SelectDomainData());
        assertTrue(PushService.isProduction());
    }
}
