/*
 * Exercises the course screens against StubServer, started fresh before each test and stopped
 * after it. Clicks, scrolls and synthetic swipes drive the label strip and intro list on the home
 * screen, the paged course list with its loading footer, pull to refresh, the detail screen and
 * the network error view. Each result is checked by waiting on row titles or on a record of
 * adapter item counts.
 */
package com.lormevio.sports.fitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.lormevio.sports.fitness.activity.CourseIntroActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.adapter.CourseLabelAdapter;
import com.lormevio.sports.fitness.widget.CommonView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.lormevio.sports.fitness.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown stops whichever server is current, including one restarted
        // inside a test.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void coursePageShowsTheSelectedLabelsIntros() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView labels = home.findViewById(R.id.label_recyclerview);
        final RecyclerView intros = home.findViewById(R.id.intro_recyclerview);
        // Rows load asynchronously. waitUntil polls until the first intro row shows this title; a
        // row not yet laid out reads as null.
        waitUntil(() -> "HIIT燃脂".equals(rowTitle(intros, 0)));
        CourseLabelAdapter labelAdapter = (CourseLabelAdapter) labels.getAdapter();
        // Four labels come from the server, with the first selected and its two intros listed. The
        // hidden common view means the load succeeded.
        assertEquals(4, labelAdapter.getItemCount());
        assertEquals(0, labelAdapter.getSelectedPosition());
        assertEquals(2, intros.getAdapter().getItemCount());
        assertFalse(home.findViewById(R.id.commonview).isShown());

        // Clicking the third label selects it and reloads the intros for it.
        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> "晨间瑜伽".equals(rowTitle(intros, 0)));
        assertEquals(2, labelAdapter.getSelectedPosition());

        // a long swipe to the left moves on to the next label
        swipe(intros, -200);
        waitUntil(() -> "跑前热身".equals(rowTitle(intros, 0)));
        assertEquals(3, labelAdapter.getSelectedPosition());
        // A 100 px drag to the right does not change the selected label.
        swipe(intros, 100);
        // idle runs any pending main-thread work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, labelAdapter.getSelectedPosition());

        intros.findViewHolderForAdapterPosition(0).itemView.performClick();
        // An intro row opens the course list, with its label passed as the extra.
        assertEquals("跑前热身", shadowOf(home).getNextStartedActivity().getStringExtra(CourseIntroActivity.EXTRA_COURSE_LABEL));
    }

    @Test
    public void courseListPagesUntilAnEmptyPageAndOpensACourse() throws Exception {
        CourseIntroActivity screen = open("HIIT燃脂");
        final RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // A first page holds ten courses.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("周末燃脂挑战", rowTitle(list, 0));
        assertFalse(screen.findViewById(R.id.commonView).isShown());

        // item counts after each change: with the loading footer, then without it
        final List<Integer> counts = itemCounts(list);
        // Reaching the last row shows the footer, 10 + 1 = 11; then the second page of two courses
        // replaces it, giving 12.
        list.scrollToPosition(9);
        waitUntil(() -> counts.size() == 2);
        // Position 11 is now the last row: the footer comes back, 13, then an empty page drops it,
        // 12.
        list.scrollToPosition(11);
        waitUntil(() -> counts.size() == 4);
        // Scrolling away and back after the empty page records nothing more, so the list 11, 12,
        // 13, 12 shows that paging stopped.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(11, 12, 13, 12), counts);

        // Row 11 is the last course of the second page. Its click starts the detail screen, which
        // is built here from that intent.
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        final Activity detail = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        waitUntil(() -> "HIIT入门一".equals(((TextView) detail.findViewById(R.id.titleTextView)).getText().toString()));
        assertEquals("初级 · 10分钟", ((TextView) detail.findViewById(R.id.courseInfo)).getText().toString());

        // a refresh shows the courses down to the newest one shown, and their end loads the next page again
        counts.clear();
        // pullToRefresh comes from TestSupport. The wait takes three changes, and they must be 1,
        // 2 and 11 in that order.
        TestSupport.pullToRefresh(screen.findViewById(R.id.mSwipeRefreshLayout));
        waitUntil(() -> counts.size() == 3);
        assertEquals(Arrays.asList(1, 2, 11), counts);

        // a label whose courses fit in one page asks for the next at once; its empty answer keeps them on screen
        ActivityController<CourseIntroActivity> single = starting("跳绳").create();
        // The controller is only created so far, so the observer is attached before start, resume
        // and visible run and records the counts those steps bring.
        final RecyclerView one = single.get().findViewById(R.id.mRecyclerView);
        final List<Integer> oneCounts = itemCounts(one);
        single.start().postCreate(null).resume().visible();
        // Waits for one course plus the footer, 2, and then for the footer to go, leaving 1.
        waitUntil(() -> oneCounts.contains(2) && oneCounts.get(oneCounts.size() - 1) == 1);
        assertEquals("跳绳基础", rowTitle(one, 0));
        assertFalse(single.get().findViewById(R.id.commonView).isShown());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorViewThatReloads() throws Exception {
        // Stopped before the screen opens, so its first request fails.
        server.stop();
        CourseIntroActivity screen = open("HIIT燃脂");
        final CommonView commonView = screen.findViewById(R.id.commonView);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.net_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(commonView.isShown());
        assertFalse(commonView.getChildAt(0).isShown()); // the progress, then the state's text
        assertEquals(screen.getString(R.string.common_net_error), ((TextView) commonView.getChildAt(1)).getText().toString());

        // A new server is started and stored in the field. Clicking the error view reloads, and
        // the view hides once the load succeeds.
        server = TestSupport.startServer();
        commonView.performClick();
        waitUntil(() -> !commonView.isShown());

        // a failed next page leaves the list on screen
        server.stop();
        // Cleared so the wait below sees only the toast from the failed page request.
        ShadowToast.reset();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Row 9 is the last of the first page, so reaching it requests the next page from the
        // stopped server.
        list.scrollToPosition(9);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(commonView.isShown());
        assertTrue(list.isShown());
    }

    private static ActivityController<CourseIntroActivity> starting(String label) {
        // A plain host activity calls the app's own start method, and the intent it sent is taken
        // from the application's record. So the test uses the extras the app itself builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseIntroActivity.start(host, label);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CourseIntroActivity.class, intent);
    }

    private static CourseIntroActivity open(String label) {
        // Fully started and visible, so rows are laid out and isShown answers truly.
        return starting(label).setup().visible().get();
    }

    /**
     * The list's item count after each change of its adapter, recorded from now on.
     */
    private static List<Integer> itemCounts(final RecyclerView list) {
        final List<Integer> counts = new ArrayList<>();
        // onChanged fires for whole-data changes, not for range notifications, so only counts
        // after notifyDataSetChanged are recorded.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                counts.add(list.getAdapter().getItemCount());
            }
        });
        return counts;
    }

    private static String rowTitle(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no view holder exists at that position yet.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.rowTitle)).getText().toString();
    }

    private static void swipe(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A DOWN at the view's center, four MOVE steps of a quarter of the distance each, 1 ms
        // apart, then an UP at the full distance: -200 gives x, x-50, x-100, x-150, x-200.
        for (int i = 0; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    x + distance * i / 4, 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 5, MotionEvent.ACTION_UP, x + distance, 30, 0));
    }
}
