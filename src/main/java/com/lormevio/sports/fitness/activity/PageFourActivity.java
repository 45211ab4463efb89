/*
 * Collects three answers on a guided-setup screen and sends them on to PageFiveActivity: a goal
 * (two radio options), an intensity (three radio options) and one or more body areas (four check
 * boxes). The answers are copied into the UserInformationRequest received through the Intent. Each
 * question sits in a collapsible section, and toggleSection collapses the open section whenever
 * another one opens. initSectionAnimation must size the sections and create the ViewExpandHelper
 * before any toggle runs. Choices flow through the two onCheckedChanged callbacks into
 * targetSelection, strengthSelection and selectedPlaces, which proceedToNext checks before
 * collectUserInfo writes them out.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.RequestDatas.Position;
import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.play.control.SimplePlayerManager;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.ViewExpandHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Function：引导-健身目标页
 */
public class PageFourActivity extends AbsMVVMBaseActivity<BasePresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.indexView01)
    TextView indexView01;
    @BindView(R.id.indexView02)
    TextView indexView02;
    @BindView(R.id.leftImgView)
    View leftImgView;

    @BindView(R.id.targetView)
    TextView targetView;
    @BindView(R.id.targetViewGroup)
    View targetViewGroup;
    @BindView(R.id.targetViewArrow)
    ImageView targetViewArrow;
    @BindView(R.id.targetViewChild)
    View targetViewChild;
    @BindView(R.id.targetRadioGroup)
    RadioGroup targetRadioGroup;
    @BindView(R.id.targetChildLayout)
    View targetChildLayout;
    @BindView(R.id.targetA)
    RadioButton targetA;
    @BindView(R.id.targetB)
    RadioButton targetB;
    @BindView(R.id.strengthView)
    TextView strengthView;
    @BindView(R.id.strengthViewGroup)
    View strengthViewGroup;
    @BindView(R.id.strengthViewArrow)
    ImageView strengthViewArrow;
    @BindView(R.id.strengthViewChild)
    View strengthViewChild;
    @BindView(R.id.strengthRadioGroup)
    RadioGroup strengthRadioGroup;
    @BindView(R.id.strengthViewChildLayout)
    View strengthViewChildLayout;
    @BindView(R.id.strengthA)
    RadioButton strengthA;
    @BindView(R.id.strengthB)
    RadioButton strengthB;
    @BindView(R.id.strengthC)
    RadioButton strengthC;
    @BindView(R.id.placeView)
    TextView placeView;
    @BindView(R.id.placeViewGroup)
    View placeViewGroup;
    @BindView(R.id.placeViewArrow)
    ImageView placeViewArrow;
    @BindView(R.id.placeViewChild)
    View placeViewChild;
    @BindView(R.id.placeViewChildLayout)
    View placeViewChildLayout;
    @BindView(R.id.placeA)
    CheckBox placeA;
    @BindView(R.id.placeB)
    CheckBox placeB;
    @BindView(R.id.placeC)
    CheckBox placeC;
    @BindView(R.id.placeD)
    CheckBox placeD;
    @BindView(R.id.spaceView)
    View spaceView;
    @BindView(R.id.spaceViewGroup)
    View spaceViewGroup;
    @BindView(R.id.nextBt)
    View nextBt;

    /**
     * Created in the posted runnable of initSectionAnimation once the spacer has been measured; it
     * is null before that, and toggleSection depends on it.
     */
    private ViewExpandHelper sectionAnimator;
    /**
     * Tags of checked body-area boxes in the order they were checked; a check adds a tag and an
     * uncheck removes it, so the size follows how many boxes are checked.
     */
    private List<String> selectedPlaces = new ArrayList<>();
    /**
     * Loaded in setupViews and played on a section header to point at a question that has no
     * answer yet.
     */
    private Animation shakeAnimation;

    /**
     * Replaced in setupViews by the request passed in through the Intent; this instance exists
     * only until then.
     */
    private UserInformationRequest userInfoRequest = new UserInformationRequest();

    /**
     * Values stored in selectedPlaces; collectUserInfo compares against these same fields to mark
     * the matching Position.
     */
    private final String chestTag = "chest";
    private final String absTag = "abs";
    private final String legTag = "leg";
    private final String armTag = "arm";
    /**
     * Null until a goal radio button is checked, then 0 or 1; proceedToNext will not continue
     * while it is null.
     */
    private Integer targetSelection;
    /**
     * Null until an intensity is checked, then 0, 1 or 2.
     */
    private Integer strengthSelection;
    /**
     * Last section passed to toggleSection, whether it ended open or closed; null until the first
     * toggle.
     */
    private View currentSection;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo_four_main_layout;
    }

    @Override
    protected void initData() {
        // Order matters: setupViews reads the request whose gender picks a label, and the
        // animation setup posts its work to run after layout.
        setupViews();
        initSectionAnimation();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback starts again on every resume and is stopped in onStop.
        SimplePlayerManager.getInstance().play(simplePlayerView, R.raw.page_04);
    }

    @Override
    protected void onStop() {
        super.onStop();

        SimplePlayerManager.getInstance().stop(simplePlayerView);
    }

    private void setupViews() {

        // Reads the request that start put into the Intent under the same key; the gender used
        // below comes from it.
        userInfoRequest = getIntent().getParcelableExtra("UserInformationRequest.Tag");

        setTrackingEnabled(true);

        indexView01.setTypeface(FontUtils.getTypeface(this));
        indexView02.setTypeface(FontUtils.getTypeface(this));
        titleTextView.setText(getString(R.string.user_info_four_title));

        // Arguments 0 and 2 style the first two characters of each option label.
        setStyledButtonText(targetA, R.string.target_a_text, 0, 2);
        // Gender 0 selects the target_b_man_text label; any other value selects target_b_nv_text.
        if (userInfoRequest.getGender() == 0) {
            setStyledButtonText(targetB, R.string.target_b_man_text, 0, 2);
        } else {
            setStyledButtonText(targetB, R.string.target_b_nv_text, 0, 2);
        }
        setStyledButtonText(strengthA, R.string.strength_a_text, 0, 2);
        setStyledButtonText(strengthB, R.string.strength_b_text, 0, 2);
        setStyledButtonText(strengthC, R.string.strength_c_text, 0, 2);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_shake_anim);
    }

    /**
     * Applies black colour, 14sp size and bold to characters [start, end). For example, start 0
     * and end 2 on a five-character label emphasise characters 0 and 1, while the rest keeps the
     * RadioButton's own style. INCLUSIVE_INCLUSIVE lets text inserted at either edge join the
     * spans.
     */
    private void setStyledButtonText(RadioButton view, int resId, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(resId));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size_14sp)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }

    private void initSectionAnimation() {
        // Posting defers the work until after layout, when spaceView has a measured height; read
        // earlier, the height would be 0.
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                // The helper and every section and child layout all get the spacer's measured
                // height, so all sections share one size; the spacer group is then hidden so it
                // takes no room.
                sectionAnimator = new ViewExpandHelper(spaceView.getMeasuredHeight());
                matchSpaceHeight(targetViewChild);
                matchSpaceHeight(strengthViewChild);
                matchSpaceHeight(placeViewChild);
                matchSpaceHeight(targetChildLayout);
                matchSpaceHeight(strengthViewChildLayout);
                matchSpaceHeight(placeViewChildLayout);
                spaceViewGroup.setVisibility(View.GONE);

                // After 300 ms, and back on the main thread because toggleSection touches views,
                // the goal section opens by itself.
                Flowable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long e) {
                        toggleSection(targetViewChild);
                    }
                });
            }
        });
    }

    /**
     * Setting the params back is what makes the view take the new height on its next layout.
     */
    private void matchSpaceHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = spaceView.getMeasuredHeight();
        view.setLayoutParams(params);
    }

    private void bindListeners() {
        leftImgView.setOnClickListener(this);
        targetViewGroup.setOnClickListener(this);
        strengthViewGroup.setOnClickListener(this);
        placeViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);

        targetRadioGroup.setOnCheckedChangeListener(this);
        strengthRadioGroup.setOnCheckedChangeListener(this);

        placeA.setOnCheckedChangeListener(this);
        placeB.setOnCheckedChangeListener(this);
        placeC.setOnCheckedChangeListener(this);
        placeD.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.targetA:
                targetView.setText(getString(R.string.target_a_title));
                targetSelection = 0;
                break;
            case R.id.targetB:
                targetView.setText(getString(R.string.target_b_title));
                targetSelection = 1;
                break;
            case R.id.strengthA:
                strengthView.setText(getString(R.string.strength_a_title));
                strengthSelection = 0;
                break;
            case R.id.strengthB:
                strengthView.setText(getString(R.string.strength_b_title));
                strengthSelection = 1;
                break;
            case R.id.strengthC:
                strengthView.setText(getString(R.string.strength_c_title));
                strengthSelection = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String place = "";
        switch (buttonView.getId()) {
            case R.id.placeA:
                place = chestTag;
                break;
            case R.id.placeB:
                place = absTag;
                break;
            case R.id.placeC:
                place = legTag;
                break;
            case R.id.placeD:
                place = armTag;
                break;
            default:
                return;
        }
        if (isChecked) {
            selectedPlaces.add(place);
        } else {
            selectedPlaces.remove(place);
        }
        placeView.setText(selectedPlaces.size() == 0 ? "多选" : selectedPlaces.size() + "项");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImgView:
                finish();
                break;
            case R.id.nextBt:
                proceedToNext();
                break;
            case R.id.targetViewGroup:
                toggleSection(targetViewChild);
                break;
            case R.id.strengthViewGroup:
                toggleSection(strengthViewChild);
                break;
            case R.id.placeViewGroup:
                toggleSection(placeViewChild);
                break;
        }
    }

    private void proceedToNext() {
        // Checks run in screen order and stop at the first missing answer, shaking only that
        // section's header; nothing is written to the request until all three pass.
        if (targetSelection == null) {
            targetViewGroup.startAnimation(shakeAnimation);
            return;
        }

        if (strengthSelection == null) {
            strengthViewGroup.startAnimation(shakeAnimation);
            return;
        }

        if (selectedPlaces.size() == 0) {
            placeViewGroup.startAnimation(shakeAnimation);
            return;
        }

        // The request is filled in before it is handed to the next screen.
        collectUserInfo();
        PageFiveActivity.start(this, userInfoRequest);
    }

    private void collectUserInfo() {
        // Writes the indices stored by the radio callback, for example goal 1 and intensity 2.
        userInfoRequest.setTarget(targetSelection);
        userInfoRequest.setIntensity(strengthSelection);

        // A fresh Position is made for each of the four areas, and only areas whose tag is in
        // selectedPlaces are marked selected; unchecked areas go out in their default state. The
        // order of the list has no effect.
        Position chest = new Position();
        Position abs = new Position();
        Position leg = new Position();
        Position arm = new Position();
        for (String it : selectedPlaces) {
            if (it.equals(this.chestTag)) chest.setSelected(true);
            if (it.equals(this.absTag)) abs.setSelected(true);
            if (it.equals(this.legTag)) leg.setSelected(true);
            if (it.equals(this.armTag)) arm.setSelected(true);
        }
        userInfoRequest.setChest(chest);
        userInfoRequest.setAbs(abs);
        userInfoRequest.setLeg(leg);
        userInfoRequest.setArm(arm);
    }

    private void toggleSection(View section) {
        // There are three cases. A tap on the same section flips it by its current visibility; a
        // different section collapses the open one and expands the new one; the first call only
        // expands. Each expand sets the down arrow and each collapse the right arrow. Example:
        // with goal open, tapping the intensity header collapses goal and expands intensity.
        if (currentSection != null) {
            if (currentSection.getId() == section.getId()) {
                if (section.getVisibility() == View.VISIBLE) {
                    sectionAnimator.collapse(section);
                    findArrowView(section).setImageResource(R.drawable.right_icon);
                } else {
                    sectionAnimator.expand(section);
                    findArrowView(section).setImageResource(R.drawable.down_icon);
                }
            } else {
                sectionAnimator.collapse(currentSection);
                findArrowView(currentSection).setImageResource(R.drawable.right_icon);
                sectionAnimator.expand(section);
                findArrowView(section).setImageResource(R.drawable.down_icon);
            }
        } else {
            sectionAnimator.expand(section);
            findArrowView(section).setImageResource(R.drawable.down_icon);
        }
        // Kept even after a collapse, so the next tap on the same header finds the section hidden
        // and expands it.
        currentSection = section;
    }

    /**
     * Maps a section to its header arrow; only the three section child views have a match.
     */
    private ImageView findArrowView(View section) {
        ImageView arrowView = null;
        switch (section.getId()) {
            case R.id.targetViewChild:
                arrowView = targetViewArrow;
                break;
            case R.id.strengthViewChild:
                arrowView = strengthViewArrow;
                break;
            case R.id.placeViewChild:
                arrowView = placeViewArrow;
                break;
        }
        return arrowView;
    }

    @Override
    protected String getPageName() {
        return "引导-健身需求页";
    }

    @Override
    protected BasePresenter createViewModel() {
        // No presenter is created; this screen keeps its state in its own fields.
        return null;
    }

    /**
     * Stores the request under the key that setupViews reads back.
     */
    public static void start(Activity activity, UserInformationRequest request) {
        Intent intent = new Intent(activity, PageFourActivity.class);
        intent.putExtra("UserInformationRequest.Tag", request);
        activity.startActivity(intent);
    }
}
