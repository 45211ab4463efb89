/*
 * Robolectric tests of the home activity's training page, and of the dialogs and the service it
 * opens at launch, each run against a freshly started stub server. start() builds the activity and
 * stores the first fragment's root view in page, so start() must run before refresh(), which pulls
 * that page's swipe layout. serverGet() reads a whole response body, so tests can check the
 * server's state after a UI action. shown() waits for a dialog of the given class. tearDown clears
 * the account stored on UMShareAPI, so one test's signed-in account cannot carry into the next.
 */
package com.lormevio.sports.fitness;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.RunSettingActivity;
import com.lormevio.sports.fitness.widget.AchievementDialog;
import com.lormevio.sports.fitness.widget.ConfirmDialog;
import com.pelrorex.tryfits.common.db.DbHelper;
import com.pelrorex.tryfits.common.service.UpdateService;
import com.pelrorex.tryfits.common.utils.PreferenceHelper;
import com.pelrorex.tryfits.common.widget.UpdateDialog;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTrainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private View page;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        UMShareAPI.setSignedInAccount(null);
        server.stop();
    }

    private HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Takes fragment 0 as the training page; refresh() and the page assertions all read from
        // this view.
        page = home.getSupportFragmentManager().getFragments().get(0).getView();
        return home;
    }

    private void refresh() throws Exception {
        TestSupport.pullToRefresh(page.findViewById(R.id.mSwipeRefreshLayout));
    }

    private String serverGet(String path) throws Exception {
        // The \A delimiter matches only the start of the input, so next() returns the whole body
        // as one token; an empty body makes next() throw.
        return new Scanner(new URL(server.getUrl() + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private <T extends Dialog> T shown(Class<T> type) throws Exception {
        // Waits until any shown dialog is of the class, then returns the first such dialog in
        // shown order.
        TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void pageShowsTheLessonAndSendsLocalRecordsOnce() throws Exception {
        // Puts an unsent run record directly into the record table before the activity starts, so
        // the activity finds it at launch.
        ContentValues run = new ContentValues();
        run.put("type", "run");
        run.put("data", "{\"distance\":\"5.20\"}");
        run.put("time", 1765843200000L);
        DbHelper db = DbHelper.getInstance(app);
        db.getWritableDatabase().insert("record", null, run);
        start();
        // Exactly one row ends up with sent = 1, which shows the launch marked the record as sent.
        TestSupport.waitUntil(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "record", "sent = 1") == 1);

        // The refresh reloads the lesson; the server's finishedTimes of 1 shows the refresh did
        // not send the same record a second time.
        refresh();
        TestSupport.waitUntil(() -> ((TextView) page.findViewById(R.id.lessonProgressTv)).getText().toString().equals("已完成 1 次训练 · 共 21 天"));
        assertEquals("21天燃脂跑", ((TextView) page.findViewById(R.id.lessonNameTv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.commonView).getVisibility());
        assertTrue(serverGet("account/lesson").contains("\"finishedTimes\":1"));
    }

    @Test
    public void closingTheAchievementDialogMarksThemRead() throws Exception {
        start();
        AchievementDialog dialog = shown(AchievementDialog.class);
        // The stub server has 2 unread achievements, and the dialog lists one child for each.
        assertEquals(2, ((android.view.ViewGroup) dialog.findViewById(R.id.achievementList)).getChildCount());
        dialog.findViewById(R.id.achievementOkBtn).performClick();
        // Confirming the dialog tells the server they were read, so its unread list becomes an
        // empty JSON array.
        TestSupport.waitUntil(() -> serverGet("achievements/unread").equals("[]"));
    }

    @Test
    public void offeredUpdateIsDownloadedAfterTheMobileDataWarning() throws Exception {
        start();
        UpdateDialog update = shown(UpdateDialog.class);
        assertEquals("发现新版本 1.1.0", ((TextView) update.findViewById(R.id.updateTitleTv)).getText().toString());
        // The app is not on Wi-Fi here, so the update button first asks for confirmation with the
        // mobile-data warning.
        update.findViewById(R.id.updateBtn).performClick();
        ConfirmDialog warning = shown(ConfirmDialog.class);
        assertEquals(app.getString(R.string.update_not_wifi_point), ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
        warning.findViewById(R.id.dialog_positive_button).performClick();

        Intent intent;
        // Skips any other services the app started until it reaches the UpdateService intent; if
        // none was started, getNextStartedService returns null and the loop throws.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(UpdateService.class.getName()));
        // Robolectric only records started services, so the test builds UpdateService itself from
        // the captured intent and delivers one start command.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        File apk = new File(app.getFilesDir(), "updates/com.jsjf.jsjftry_1.1.0.apk");
        TestSupport.waitUntil(apk::exists);
        // The downloaded APK must match the stub server's file byte for byte; after that the
        // service opens an installer activity for the package MIME type.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/files/update.apk").toPath()), Files.readAllBytes(apk.toPath())));
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void expiredWechatLoginAuthorizesAgainAndBindsTheAccount() throws Exception {
        HttpURLConnection expire = (HttpURLConnection) new URL(server.getUrl() + "account/sns").openConnection();
        // setDoOutput turns the request into a POST; the body stores an old login with an
        // expireTime of 1, so the app sees it as expired.
        expire.setDoOutput(true);
        expire.getOutputStream().write("{\"channel\":7,\"openId\":\"old\",\"expireTime\":\"1\"}".getBytes("UTF-8"));
        assertEquals(200, expire.getResponseCode());
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-new");
        account.put("expiration", "4102444800000");
        // The account that UMShareAPI hands back on the new authorization carries a new openid and
        // a much later expiration than the stored one.
        UMShareAPI.setSignedInAccount(account);
        start();
        ConfirmDialog login = shown(ConfirmDialog.class);
        // The single button of the login dialog authorizes again; once the dialog closes, the
        // server reports the login as no longer expired.
        login.findViewById(R.id.dialog_single_button).performClick();
        TestSupport.waitUntil(() -> !login.isShowing());
        assertEquals("false", serverGet("account/login-expired"));
    }

    @Test
    public void killedFlagShowsTheWarningOnceAndClearsIt() throws Exception {
        // The flag is set before launch, because the home activity checks it on start.
        PreferenceHelper.getInstance(app).putBoolean("TRY_KILLED_KEY", true);
        start();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The flag is read with a default of true, so false proves it was written false and not
        // just left out.
        assertFalse(PreferenceHelper.getInstance(app).getBoolean("TRY_KILLED_KEY", true));
        refresh();
        // A refresh must not show the warning again; the latest dialog is still the same instance.
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());

        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button's work is posted to the main looper, so the test idles it before it
        // reads the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(RunSettingActivity.class.getName(), setting.getComponent().getClassName());
        // The button on RunSettingActivity opens the system's app-details settings screen.
        Robolectric.buildActivity(RunSettingActivity.class, setting).setup().get().findViewById(R.id.runSettingBtn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
