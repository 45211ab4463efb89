/*
 * Robolectric tests that walk the multi-page questionnaire against a stub server. A plain host
 * Activity starts the first page, and next() builds each following page from the intent the
 * previous page started, after sending that intent through a Parcel so the UserInformationRequest
 * extra is really parceled. click() and touch() simulate taps, and handedOn() turns the request
 * handed to the next page into JSON with Gson. The later tests start part-way, with requests built
 * by answers(), and check validation, shake animations and the encoded answers.
 */
package com.lormevio.sports.fitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormevio.sports.fitness.activity.PageFirstActivity;
import com.lormevio.sports.fitness.activity.PageFiveActivity;
import com.lormevio.sports.fitness.activity.PageFourActivity;
import com.lormevio.sports.fitness.activity.PageSixActivity;
import com.lormevio.sports.fitness.activity.PagecompleteActivity;
import com.pelrorex.tryfits.common.data.RequestDatas.Position;
import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answeringTheSixPagesEndsOnTheReportComputedFromThem() throws Exception {
        PageFirstActivity.start(host);
        // The first page opens with its birthday section; choosing male lets next move on.
        Activity page = next(host, R.id.birthdayChild);
        click(page, R.id.radiomale, R.id.nextBt);

        page = next(page, R.id.heightViewChild);
        // The pickers are indexed from 100 cm and 30 kg, so indices 80 and 51 pick 180 cm and 81
        // kg, which gives a BMI of 81 / (1.80 × 1.80) = 25.0.
        touch(page, R.id.heightPicker, 180 - 100, 0.5f);
        click(page, R.id.weightViewGroup);
        touch(page, R.id.weightPicker, 81 - 30, 0.5f);
        Activity second = page;
        // Choosing a weight collapses the height section, and its arrow switches to the right
        // icon.
        TestSupport.waitUntil(() -> second.findViewById(R.id.heightViewChild).getVisibility() == View.GONE);
        ImageView arrow = page.findViewById(R.id.heightViewArrow);
        assertEquals(R.drawable.right_icon, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        click(page, R.id.shapeViewGroup);
        // the middle of the 10%..40% slider is 25%
        touch(page, R.id.mshapeSelectView, -1, 0.5f);
        assertEquals("25%", text(page, R.id.shapeView));
        click(page, R.id.nextBt);

        page = next(page, R.id.occupationViewChild);
        click(page, R.id.occupationB, R.id.sportViewGroup, R.id.sportC, R.id.nextBt);
        page = next(page, R.id.targetViewChild);
        click(page, R.id.targetA, R.id.strengthB, R.id.placeA, R.id.nextBt);
        page = next(page, R.id.chestViewChild);
        click(page, R.id.chestA, R.id.nextBt);
        page = next(page, R.id.badhabitViewChild);
        click(page, R.id.badhabitA, R.id.nextBt);

        Activity six = page;
        // The last page starts the report only after its submission completes, so the test waits
        // for the started intent.
        TestSupport.waitUntil(() -> shadowOf(six).peekNextStartedActivity() != null);
        Activity report = next(six, 0);
        assertTrue(report instanceof PagecompleteActivity);
        assertEquals("BMI：25.0（超重）", text(report, R.id.bmiView));
        assertEquals("体脂率：25%", text(report, R.id.bodyFatView));
        // The report shows the BMI and the body fat computed from the answers, and the weight is
        // stored in preferences.
        assertEquals(81f, PreferenceHelper.getInstance(host).getFloat("USER_WEIGHT_KEY", 0), 0);
    }

    @Test
    public void nextWithoutGenderShakesTheGenderChoiceAndStays() throws Exception {
        PageFirstActivity.start(host);
        Activity first = next(host, R.id.birthdayChild);
        click(first, R.id.nextBt);
        // Without a gender, next shakes the gender choice and starts no page.
        assertNotNull(first.findViewById(R.id.radioParent).getAnimation());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void fitnessNeedsPageSendsEveryBodyPartWithTheChosenOnesSelected() throws Exception {
        // Gender 0 with every body part unselected; choosing a target and an intensity but no
        // place shakes the place group and stays on the page.
        PageFourActivity.start(host, answers(0, false, false));
        Activity four = next(host, R.id.targetViewChild);
        click(four, R.id.targetA, R.id.strengthC, R.id.nextBt);
        assertNotNull(four.findViewById(R.id.placeViewGroup).getAnimation());
        assertNull(shadowOf(four).getNextStartedActivity());

        // Choosing places B and D sends target 0 and intensity 2; all four parts are sent, with
        // only abs and arm selected.
        click(four, R.id.placeB, R.id.placeD, R.id.nextBt);
        JsonObject sent = handedOn(four);
        assertEquals(0, sent.get("target").getAsInt());
        assertEquals(2, sent.get("intensity").getAsInt());
        for (String part : new String[]{"chest", "abs", "leg", "arm"}) {
            assertEquals(part, part.equals("abs") || part.equals("arm"), sent.getAsJsonObject(part).get("selected").getAsBoolean());
        }
    }

    @Test
    public void detailPageCodesWomensOptionsByTheirOwnCatalogue() throws Exception {
        // Gender 1 with chest and leg selected hides chest option B and the abs group.
        PageFiveActivity.start(host, answers(1, true, true));
        Activity five = next(host, R.id.chestViewChild);
        assertEquals(View.GONE, five.findViewById(R.id.chestB).getVisibility());
        assertEquals(View.GONE, five.findViewById(R.id.absViewGroup).getVisibility());
        click(five, R.id.chestA, R.id.legViewGroup, R.id.legB, R.id.legC, R.id.nextBt);
        JsonObject sent = handedOn(five);
        assertEquals("[2]", sent.getAsJsonObject("chest").get("detail").toString());
        // Details follow click order in the women's codes: chest A sends [2], and leg B then leg C
        // send [4,1].
        assertEquals("[4,1]", sent.getAsJsonObject("leg").get("detail").toString());
    }

    @Test
    public void refusedAnswersAreToldInAToastAndStoreNoWeight() throws Exception {
        // The request from answers() carries no birth year, so submitting is refused with a toast,
        // no page starts, and the weight read falls back to its default of -1.
        PageSixActivity.start(host, answers(0, true, false));
        Activity six = next(host, R.id.badhabitViewChild);
        click(six, R.id.nextBt);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("出生年份无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(six).getNextStartedActivity());
        assertEquals(-1f, PreferenceHelper.getInstance(host).getFloat("USER_WEIGHT_KEY", -1), 0);
    }

    /**
     * Sets only gender and the four body parts, with abs and arm always unselected; every other
     * answer is left unset.
     */
    private static UserInformationRequest answers(int gender, boolean chest, boolean leg) {
        UserInformationRequest request = new UserInformationRequest();
        request.setGender(gender);
        request.setChest(part(chest));
        request.setAbs(part(false));
        request.setLeg(part(leg));
        request.setArm(part(false));
        return request;
    }

    private static Position part(boolean selected) {
        Position position = new Position();
        position.setSelected(selected);
        return position;
    }

    /**
     * Opens the screen the activity started, its intent passed through a Parcel as between
     * processes, and waits until the section with the given id (if any) has opened.
     */
    private static Activity next(Activity from, int openSection) throws Exception {
        // Consumes the recorded intent, so a second call for the same activity finds nothing and
        // fails the assertion.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before the intent is read back.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // The extras class loader lets the parceled app classes in the extras be unmarshalled.
        intent.setExtrasClassLoader(QuestionnaireTest.class.getClassLoader());
        // visible() attaches the window so views get laid out; the height waits here and in
        // touch() depend on it.
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
        // An id of 0 means there is no section to wait for, as when opening the report.
        if (openSection != 0) {
            TestSupport.waitUntil(() -> page.findViewById(openSection).getHeight() > 0);
        }
        return page;
    }

    private static JsonObject handedOn(Activity page) {
        // Reads the parcelable extra that the page handed to the next screen and consumes the
        // started intent.
        return new Gson().toJsonTree(shadowOf(page).getNextStartedActivity().getParcelableExtra("UserInformationRequest.Tag")).getAsJsonObject();
    }

    private static void click(Activity page, int... ids) {
        for (int id : ids) {
            page.findViewById(id).performClick();
        }
    }

    /**
     * Taps the view, once shown, at the fraction of its width; a picker is first turned to the
     * index, as a user stopping on a value.
     */
    private static void touch(Activity page, int id, int index, float x) throws Exception {
        View view = page.findViewById(id);
        // Waits for layout, because the tap position is computed from the view's width and height.
        TestSupport.waitUntil(() -> view.getHeight() > 0);
        // A negative index skips turning the picker, for views that are not NumberPickers.
        if (index >= 0) {
            ((android.widget.NumberPicker) view).setValue(index);
        }
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends a down event and then an up event at the given fraction of the width and at
            // half the height, as a single tap.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() * x, view.getHeight() / 2f, 0));
        }
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
