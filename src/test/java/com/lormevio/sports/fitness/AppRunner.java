/*
 * Drives the app from system properties inside a single Robolectric test. The intent is built once
 * from -Dactivity and -Dextras. A loop then builds each activity, lets the main looper and
 * background work settle, optionally taps a view by its text, saves a PNG, prints the texts and
 * any toast, and moves on to the activity started by one that finished. StubServer lives for the
 * whole run, and the app's domain points at it, so every request the screens make goes there. The
 * static helpers settle, find and printTexts look only at the shown part of the view tree.
 */
package com.lormevio.sports.fitness;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.ActionShareActivity;
import com.lormevio.sports.fitness.service.RunService;
import com.lormevio.sports.fitness.util.DomainUtils;
import com.pelrorex.tryfits.common.data.RequestDatas.ActionDetailRequest;
import com.pelrorex.tryfits.common.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run command, not a test: plays the host's part. It starts the server stand-in, lets
 * Robolectric create the Application, launches the activity named by -Dactivity (default: the
 * launcher) with the string or int extras of -Dextras=key=value;key=value (a quoted number
 * stays a string), taps the view showing the text of -Dtap as a user would, and follows each
 * screen that closes itself for the next one. Each screen is saved as
 * target/screens/&lt;Activity&gt;.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        Application app = RuntimeEnvironment.getApplication();
        // Set before any screen is built, so the first screen's requests already go to the
        // server's URL.
        DomainUtils.setDomain(app, server.getUrl());
        // the host's part for a bound service: Robolectric makes none, so the run screen's is made here
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RunService.class),
                Robolectric.buildService(RunService.class).create().get().onBind(null));
        // Empty means the launcher intent; a name such as HomeActivity becomes the package name
        // plus .activity.HomeActivity.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + ".activity." + name);
        // An unset property splits into one empty entry, which has no = and is skipped, like any
        // other entry without one.
        for (String extra : System.getProperty("extras", "").split(";")) {
            // Splits at the first = only, so a value may itself contain =: a=b=c gives key a and
            // value b=c.
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                // A relative files/ path becomes a URL on StubServer by putting the server's URL
                // in front of it.
                if (pair[1].startsWith("files/")) {
                    pair[1] = server.getUrl() + pair[1];
                }
                if (pair[0].equals("moment")) {
                    // The moment key is fetched, not passed as text. Its value is the id for an
                    // ActionDetailRequest made through HttpManager; blockingFirst waits for the
                    // first answer, and that model becomes the extra.
                    intent.putExtra(ActionShareActivity.EXTRA_MOMENT_MODEL, HttpManager.getInstance().execute(app,
                            new ActionDetailRequest(pair[1], ActionDetailRequest.moment)).blockingFirst());
                } else if (pair[1].matches("-?\\d+")) {
                    // Whole numbers become int extras; digits beyond the int range make parseInt
                    // throw.
                    intent.putExtra(pair[0], Integer.parseInt(pair[1]));
                } else {
                    // Strips one pair of enclosing quotes, so a quoted 7 is the string 7; any
                    // other text passes unchanged.
                    intent.putExtra(pair[0], pair[1].replaceAll("^\"(.*)\"$", "$1"));
                }
            }
        }
        // mkdirs does nothing when the folder exists. An activity met twice overwrites its earlier
        // PNG.
        new File("target/screens").mkdirs();
        while (intent != null) {
            // The intent names a class, and only an Activity subclass is accepted; for any other
            // class asSubclass throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // visible attaches the window, so views get sizes, count as shown and can be drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            settle();
            // The same tap text is tried on every screen; an empty one finds nothing.
            View tapped = find(activity.getWindow().getDecorView(), System.getProperty("tap", ""));
            // The matched text view often isn't clickable itself, so the tap goes to its nearest
            // clickable ancestor. If there is none, nothing is tapped.
            while (tapped != null && !tapped.isClickable()) {
                tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null;
            }
            if (tapped != null) {
                tapped.performClick();
                settle();
            }
            View root = activity.getWindow().getDecorView();
            // The decor view has the screen's size: 720 by 1280 px under the configured 360 by 640
            // dp at xhdpi. NATIVE graphics mode makes the drawing produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens/" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + type.getSimpleName() + ": " + png.getAbsolutePath());
            printTexts(root);
            // ShadowToast keeps the latest toast of the whole run, so a toast from an earlier
            // screen is printed again on later ones.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Only a screen that finished itself is followed. If it finished without starting
            // another, the next intent is null and the loop ends.
            intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        server.stop();
    }

    private static void settle() throws InterruptedException {
        // Eighty rounds of a 50 ms real sleep plus 50 ms of main looper time give 4 seconds of
        // each. The sleeps let background threads and the server answer; the idle steps run posted
        // and delayed main-thread work.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The shown view with that text, as a user would tap it. */
    private static View find(View view, String text) {
        // Hidden views and everything under them are skipped, and an empty text matches nothing.
        if (text.isEmpty() || !view.isShown()) {
            return null;
        }
        // The whole text must match exactly; the first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and only shown views print, each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
