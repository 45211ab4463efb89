/*
 * Robolectric tests for AddStikerActivity, the screen that places a sticker on a photo and saves
 * the result. Each test first writes a plain blue 40 × 40 PNG, opens the screen on it with a
 * canvas type, and waits until the canvas shows blue. The tests check pixels drawn by the view and
 * by the saved JPEG. They catch the save through an EventBus StikerAddSuccess event and make
 * saving fail by putting a file where the cache directory should be. Colours are compared with a
 * tolerance, since JPEG compression and scaling shift exact values.
 */
package com.lormevio.sports.fitness;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lormevio.sports.fitness.activity.AddStikerActivity;
import com.pelrorex.tryfits.common.data.eventData.StikerAddSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes views draw real pixels, which pixel() reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StikerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onSaved when the save event arrives; the test polls it until it is not null.
     */
    private StikerAddSuccess saved;

    @Subscribe
    public void onSaved(StikerAddSuccess event) {
        saved = event;
    }

    /**
     * Renders the view into a new bitmap of its current size, so the view must already be laid
     * out.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Passes when each of red, green and blue differs by less than 40; alpha is ignored, and on
     * failure the message is the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /** Starts the screen on a photo with the given canvas type and waits until the photo is drawn. */
    private Activity open(int type) throws Exception {
        File photo = new File(app.getFilesDir(), "photo.png");
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The stream is closed before the screen opens, so the screen reads the complete PNG.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AddStikerActivity.start(caller, photo.getPath(), type);
        Activity activity = Robolectric.buildActivity(AddStikerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        View canvas = activity.findViewById(R.id.stiker_view);
        // Drawing is asynchronous, and blue at pixel (1, 1) shows the photo now covers the canvas.
        TestSupport.waitUntil(() -> pixel(canvas, 1, 1) == Color.BLUE);
        return activity;
    }

    @Test
    public void placedAndMovedStickerIsSavedOverThePhoto() throws Exception {
        Activity activity = open(0);
        View canvas = activity.findViewById(R.id.stiker_view);
        // The width is used for both axes below, so the type 0 canvas is treated as square.
        int size = canvas.getWidth();
        ((RecyclerView) activity.findViewById(R.id.stiker_recyclerview)).getChildAt(0).performClick();
        // Touches the centre of the canvas and drags 80 px to the right, moving the sticker that
        // was just added in the centre.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, size / 2, size / 2, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, size / 2 + 80, size / 2, 0));
        Bitmap sticker = BitmapFactory.decodeResource(app.getResources(), R.drawable.stiker_new_big_1);
        // The moved sticker's top-left corner; for example, a 480 px canvas and a 100 px sticker
        // give left 190 + 80 = 270 and top 190.
        int left = (size - sticker.getWidth()) / 2 + 80;
        int top = (size - sticker.getHeight()) / 2;
        // On screen, the sticker's corner shows white, whereas the saved JPEG must show the
        // photo's blue at the same point.
        assertColor(Color.WHITE, pixel(canvas, left, top));
        // Registered only around the save, so only this save's event is recorded.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.rightTextView).performClick();
        TestSupport.waitUntil(() -> saved != null);
        EventBus.getDefault().unregister(this);

        File file = new File(saved.filePath);
        assertEquals(app.getCacheDir(), file.getParentFile());
        assertTrue(activity.isFinishing());
        // the JPEG shows the moved sticker over the photo, without the editing frame
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        // The JPEG is saved at the canvas's pixel width.
        assertEquals(size, jpeg.getWidth());
        assertColor(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2),
                jpeg.getPixel(left + sticker.getWidth() / 2, top + sticker.getHeight() / 2));
        assertColor(Color.BLUE, jpeg.getPixel(2, 2));
        assertColor(Color.BLUE, jpeg.getPixel(left, top));
    }

    @Test
    public void failedSaveToastsAndStays() throws Exception {
        Activity activity = open(0);
        File cache = app.getCacheDir();
        // Deletes the cache directory's contents and then the directory itself, deepest paths
        // first, so every directory is empty when it is removed.
        Files.walk(cache.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        // A plain file now stands where the cache directory was, so writing the JPEG there fails.
        assertTrue(cache.createNewFile());
        activity.findViewById(R.id.rightTextView).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存文件失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The progress dialog is dismissed after the failure, and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void narrowedCanvasIsThreeQuartersWideAndCentred() throws Exception {
        Activity activity = open(1);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.stiker_view).getLayoutParams();
        // Integer steps: a 1080 px screen gives 1080 / 4 × 3 = 810 wide, a full 1080 high, and a
        // left margin of (1080 − 810) / 2 = 135.
        assertEquals(width / 4 * 3, params.width);
        assertEquals(width, params.height);
        assertEquals((width - width / 4 * 3) / 2, params.leftMargin);
    }
}
