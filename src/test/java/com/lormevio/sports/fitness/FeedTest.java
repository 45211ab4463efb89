/*
 * Robolectric tests that drive the feed pages of the home activity against a stub HTTP server,
 * which is started before each test and stopped after it. page() builds the HomeActivity once per
 * test and finds a page's root view by fragment class. list() and text() read the rendered rows.
 * followedOnServer() fetches the follow timeline straight through HttpManager, so a test can check
 * that a tap in the UI changed the server's state. Loads are asynchronous, so each test polls with
 * TestSupport.waitUntil before it asserts, and reads dialogs through Robolectric's record of the
 * latest one shown.
 */
package com.lormevio.sports.fitness;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.fragments.FindChoiceFragment;
import com.lormevio.sports.fitness.fragments.FindFollowFragment;
import com.pelrorex.tryfits.common.data.RequestDatas.ActionDetailRequest;
import com.pelrorex.tryfits.common.net.request.JsonRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentInfo;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Application context used for the direct server calls and for looking up string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Stays null until page() first runs; JUnit makes a new instance for each test method, so
     * every test gets its own activity.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The root view of the home page of that class. */
    private View page(Class<?> type) {
        // Builds the activity only on the first call, so every page a test asks for belongs to the
        // same activity; setup() runs it through create, start and resume so the fragments have
        // views.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        // Returns the view of the first attached fragment that is an instance of the class, so a
        // subclass also matches.
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // A class that no attached fragment matches fails the test here instead of handing a null
        // view to the caller.
        throw new AssertionError(type + " is no home page");
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.mRecyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<MomentInfo> followedOnServer() {
        // blockingFirst waits for the first emitted result, so the call is synchronous; the
        // TypeToken supplies the generic list type, because List<MomentInfo> cannot be passed as a
        // class literal.
        return HttpManager.getInstance().execute(app, new JsonRequest<List<MomentInfo>>(NetConfig.HttpMethod.GET,
                "/timeline/follow?count=20&lastId=", null, new TypeToken<List<MomentInfo>>() {
        }.getType())).blockingFirst();
    }

    @Test
    public void featuredShowsFirstPageAndLoadsNextByCursor() throws Exception {
        RecyclerView list = list(page(FindChoiceFragment.class));
        // The list fills asynchronously, so the test waits for the first child before it reads the
        // adapter; the first page holds 6 moments.
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("今天的冥想课程推荐给大家", text(list.getChildAt(0), R.id.moment_content));
        assertEquals("已赞 1", text(list.getChildAt(1), R.id.moment_like));

        // Scrolling toward the last of the 6 rows makes the page ask for the next page; the cursor
        // load adds 2 rows, so the count reaches 8.
        list.smoothScrollToPosition(5);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 8);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // test first scrolls to row 7 and waits for its holder to be bound.
        list.scrollToPosition(7);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(7) != null);
        assertEquals("今天完成了五公里，感觉很好！", text(list.findViewHolderForAdapterPosition(7).itemView, R.id.moment_content));
    }

    @Test
    public void likeThenUnlikeOnFollowPage() throws Exception {
        RecyclerView list = list(page(FindFollowFragment.class));
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        // Row 0 on the follow page starts out unliked with a count of 0.
        View like = list.getChildAt(0).findViewById(R.id.moment_like);
        assertEquals("赞 0", ((TextView) like).getText().toString());

        // The click changes the label to the liked form with a count of 1, and the server's copy
        // must show liked and likeCount 1; each followedOnServer() call is a fresh request.
        like.performClick();
        TestSupport.waitUntil(() -> text(list.getChildAt(0), R.id.moment_like).equals("已赞 1"));
        assertTrue(followedOnServer().get(0).liked);
        assertEquals(1, followedOnServer().get(0).likeCount);

        // Looks the label up again from row 0 rather than reusing the earlier view, so the click
        // goes to whatever view shows row 0 after the update.
        list.getChildAt(0).findViewById(R.id.moment_like).performClick();
        TestSupport.waitUntil(() -> text(list.getChildAt(0), R.id.moment_like).equals("赞 0"));
        assertFalse(followedOnServer().get(0).liked);
    }

    /**
     * Taps the more button of an adapter row and asserts that the sheet lists exactly the given
     * items in order, then returns the sheet so the caller can pick one; the row must already be
     * laid out, or the holder lookup returns null.
     */
    private AlertDialog openMore(RecyclerView list, int row, String... items) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.moment_more).performClick();
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView view = sheet.getListView();
        assertEquals(items.length, view.getAdapter().getCount());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], view.getAdapter().getItem(i).toString());
        }
        return sheet;
    }

    @Test
    public void actionSheetSharesAMomentWithItsPictureAndDeletesOnesOwn() throws Exception {
        RecyclerView list = list(page(FindFollowFragment.class));
        TestSupport.waitUntil(() -> list.getChildCount() > 1);
        // Row 0 belongs to another user, so it offers share and report; share opens a second
        // dialog of targets, and picking its item 2 records a ShareAction for WEIXIN that carries
        // the moment's text and its picture URL on the stub server.
        shadowOf(openMore(list, 0, "分享", "举报")).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShareAction wechat = ShareAction.getShared().get(ShareAction.getShared().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, wechat.getPlatform());
        assertEquals("今天的冥想课程推荐给大家", wechat.getText());
        assertEquals(server.getUrl() + "files/feedback.png", wechat.getMedia().getImageUrl());
        // Row 1 is checked before deleting, so the later assertion shows that the next moment
        // moved up into its place.
        assertEquals("完成燃脂入门训练", text(list.getChildAt(1), R.id.moment_content));

        // Row 1 is the user's own, so its sheet offers delete; deleting drops the adapter from 6
        // to 5 rows, and the server list also shrinks to 5.
        shadowOf(openMore(list, 1, "分享", "删除")).clickOnItem(1);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("跑步配速分享：慢跑才是王道", text(list.getChildAt(1), R.id.moment_content));
        assertEquals(5, followedOnServer().size());
    }

    @Test
    public void othersMomentIsReportedAndOwnPostEdited() throws Exception {
        RecyclerView list = list(page(FindFollowFragment.class));
        TestSupport.waitUntil(() -> list.getChildCount() > 1);
        // Item 1 is report; the second dialog lists reasons, and picking the first one ends with
        // the report-success toast.
        shadowOf(openMore(list, 0, "分享", "举报")).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.waitUntil(() -> app.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));

        list.scrollToPosition(3);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        // Row 3 is an own moment, so its sheet has share, edit and delete; edit starts
        // EditArticleActivity, which is built from the intent that home started.
        shadowOf(openMore(list, 3, "分享", "编辑", "删除")).clickOnItem(1);
        EditArticleActivity edit = Robolectric.buildActivity(EditArticleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText text = edit.findViewById(R.id.edit_article_text);
        // The editor loads the current text asynchronously, so the test waits for it before it
        // replaces the text.
        TestSupport.waitUntil(() -> text.getText().toString().equals("周末去爬山，风景很美"));
        text.setText("周末去爬山，下次还去");
        edit.findViewById(R.id.edit_article_save).performClick();
        // Saving finishes the editor; the moment with id 3 is then fetched again to confirm that
        // the server stored the new text.
        TestSupport.waitUntil(edit::isFinishing);
        assertEquals("周末去爬山，下次还去", HttpManager.getInstance().execute(app, new ActionDetailRequest("3", ActionDetailRequest.moment)).blockingFirst().getContent());
    }

    @Test
    public void offlineShowsNetErrorRefreshToastsAndReloadLoads() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored later; setting the active network to
        // null makes the app see itself as offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        View page = page(FindFollowFragment.class);
        // Child 1 of the common state view is the text that shows the network-error message.
        TextView state = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.mCommonView)).getChildAt(1);
        TestSupport.waitUntil(() -> state.getText().toString().equals(app.getString(R.string.common_net_error)));

        SwipeRefreshLayout swipe = page.findViewById(R.id.mSwipeRefreshLayout);
        // A pull to refresh while offline only shows a toast and must leave the refresh indicator
        // stopped.
        TestSupport.pullToRefresh(swipe);
        assertEquals(app.getString(R.string.net_error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());

        shadowOf(manager).setActiveNetworkInfo(online);
        // With the network back, tapping the state view reloads; the view hides, and the list
        // shows the 6-item first page.
        page.findViewById(R.id.mCommonView).performClick();
        TestSupport.waitUntil(() -> page.findViewById(R.id.mCommonView).getVisibility() == View.GONE);
        assertEquals(6, list(page).getAdapter().getItemCount());
    }
}
