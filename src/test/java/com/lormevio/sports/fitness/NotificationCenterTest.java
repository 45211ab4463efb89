/*
 * Robolectric tests of NotificationCenterActivity's three tabs and their red dots, whose unread
 * state lives in RedDotStore, against a stub server started for each test. openCenter() builds the
 * home activity, calls NotificationCenterActivity.start from it, and builds the center from the
 * intent that home recorded. dot() finds the red-dot view inside a tab's custom view. Tests set
 * unread flags before opening the center, then check both the views and the store.
 */
package com.lormevio.sports.fitness;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.PushService;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.NotificationCenterActivity;
import com.pelrorex.tryfits.common.utils.RedDotStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NotificationCenterActivity openCenter() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NotificationCenterActivity.start(home);
        // getNextStartedActivity consumes the recorded intent, so each call of openCenter needs a
        // fresh home activity.
        return Robolectric.buildActivity(NotificationCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static View dot(NotificationCenterActivity center, int tab) {
        TabLayout tabs = center.findViewById(R.id.notification_center_tablayout);
        return tabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_red);
    }

    @Test
    public void firstPageListsItsMessagesAndReadingThemClearsTheDot() throws Exception {
        // Tabs 0 and 1 are marked unread before opening, so tab 1's dot is visible while tab 2's
        // is hidden.
        RedDotStore.setUnread(app, 0);
        RedDotStore.setUnread(app, 1);
        NotificationCenterActivity center = openCenter();
        assertEquals(3, ((TabLayout) center.findViewById(R.id.notification_center_tablayout)).getTabCount());
        assertEquals(View.VISIBLE, dot(center, 1).getVisibility());
        assertEquals(View.GONE, dot(center, 2).getVisibility());

        RecyclerView list = center.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.message_recycler_view);
        // Loading the first tab's two messages clears tab 0's dot and its stored flag, but tab 1
        // stays unread.
        TestSupport.waitUntil(() -> list.getChildCount() == 2 && dot(center, 0).getVisibility() == View.GONE);
        assertEquals("关注了你", ((TextView) list.getChildAt(0).findViewById(R.id.message_content)).getText().toString());
        assertEquals("赞了你的动态", ((TextView) list.getChildAt(1).findViewById(R.id.message_content)).getText().toString());
        assertFalse(RedDotStore.hasUnread(app, 0));
        assertTrue(RedDotStore.hasUnread(app, 1));

        center.onBackPressed();
        // Leaving stores -1 as unread_index; the read uses a default of 0, so the -1 must have
        // been written.
        assertEquals(-1, app.getSharedPreferences("red_dot", Context.MODE_PRIVATE).getInt("unread_index", 0));
        assertTrue(center.isFinishing());
    }

    @Test
    public void pushForTypeTwoLightsTheThirdTabAndOpensTheCenter() throws Exception {
        NotificationCenterActivity center = openCenter();
        assertEquals(View.GONE, dot(center, 2).getVisibility());

        // deliver returns true when the push was handled; a payload of type 2 sets tab 2, the
        // third tab.
        assertTrue(PushService.deliver(app, "public", "{\"type\": 2, \"alert\": \"新课程已上线\"}"));
        TestSupport.waitUntil(() -> dot(center, 2).getVisibility() == View.VISIBLE);
        assertTrue(RedDotStore.hasUnread(app, 2));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest posted notification's content intent opens the notification center.
        assertEquals(NotificationCenterActivity.class.getName(),
                shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
