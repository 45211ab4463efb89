/*
 * Robolectric tests for the two share screens, run against a local StubServer that starts before
 * each test and stops after it. ShareAction.getShared() supplies a list that the tests expect to
 * grow with each share, and it is cleared first so indexes start at 0. The moment test fetches a
 * moment from the stub server and then walks ActionShareActivity through its picture, a
 * storage-permission denial, two shares and the close button. The segment test checks that
 * ShareSegmentActivity refuses to share until its cover image has loaded, then checks the size of
 * the shared bitmap.
 */
package com.lormevio.sports.fitness;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lormevio.sports.fitness.activity.ActionShareActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.ImageActivity;
import com.lormevio.sports.fitness.activity.ShareSegmentActivity;
import com.pelrorex.tryfits.common.data.RequestDatas.ActionDetailRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assertions read this list after clicks, so they rely on it filling up as shares happen.
     */
    private final List<ShareAction> shared = ShareAction.getShared();
    /**
     * The caller is only created; it is used to start the screens under test and to capture their
     * intents.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).create().get();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Clearing the list keeps shares from an earlier test from shifting the indexes used
        // below.
        shared.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void momentCardIsSharedWithItsFooterAsOneImage() throws Exception {
        // blockingFirst waits for the stub server's first response, so the moment is ready before
        // the screen opens.
        MomentModel moment = HttpManager.getInstance().execute(app, new ActionDetailRequest("1", ActionDetailRequest.moment)).blockingFirst();
        ActionShareActivity.start(caller, moment);
        ActionShareActivity activity = Robolectric.buildActivity(ActionShareActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ImageView picture = activity.findViewById(R.id.momentImageView);
        TestSupport.waitUntil(() -> picture.getDrawable() != null);
        // The picture height is screen width × 240 / 320, with the multiplication first; a 320 px
        // screen gives 240 px.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels * 240 / 320, picture.getLayoutParams().height);
        picture.performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());

        activity.findViewById(R.id.qqView).performClick();
        // A storage-permission denial is handed to the RxPermissions fragment; it must only toast
        // and share nothing.
        activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有文件读写权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.qqView).performClick();
        // The share image is built asynchronously, so the test waits for the first recorded share.
        TestSupport.waitUntil(() -> shared.size() == 1);
        View card = activity.findViewById(R.id.shareBitmapView);
        Bitmap bitmap = shared.get(0).getMedia().getBitmap();
        assertEquals(SHARE_MEDIA.QQ, shared.get(0).getPlatform());
        assertEquals("我在Try燃脂入门训练", shared.get(0).getText());
        assertEquals(card.getWidth(), bitmap.getWidth());
        // The bitmap matches the card's width but is taller, because a footer is added below the
        // card.
        assertTrue(bitmap.getHeight() > card.getHeight());

        activity.findViewById(R.id.friendbottomView).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.get(1).getPlatform());
        // The second platform receives the identical bitmap object, so it was not rendered again.
        assertSame(bitmap, shared.get(1).getMedia().getBitmap());

        activity.findViewById(R.id.closeView).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void segmentIsSharedOnlyOnceTheCoverLoaded() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The cover URL points at a file on the stub server.
        ShareSegmentActivity.start(caller, "燃脂入门训练", "12:30", "120千卡", "完成3组", server.getUrl() + "files/moment1.png");
        ActivityController<ShareSegmentActivity> controller = Robolectric.buildActivity(ShareSegmentActivity.class, shadowOf(caller).getNextStartedActivity());
        // not yet laid out, so Glide has not started loading the cover
        ShareSegmentActivity activity = controller.create().start().resume().get();
        View submit = activity.findViewById(R.id.button_share_submit);
        submit.performClick();
        // Before the cover loads, submitting only shows the waiting toast.
        assertEquals(app.getString(R.string.waiting_img_loading_success), ShadowToast.getTextOfLatestToast());

        // Laying the screen out starts the cover load, after which submit becomes enabled.
        controller.visible();
        TestSupport.waitUntil(submit::isEnabled);
        submit.performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The third item in the picker dialog leads to a WeChat share.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.get(0).getPlatform());
        View container = activity.findViewById(R.id.share_canvas_container);
        Bitmap bitmap = shared.get(0).getMedia().getBitmap();
        assertEquals(container.getWidth(), bitmap.getWidth());
        // The shared image is the container plus 65 dp and 28 dp of extra height.
        assertEquals(container.getHeight() + FontUtils.dp2px(activity, 65) + FontUtils.dp2px(activity, 28), bitmap.getHeight());
    }
}
