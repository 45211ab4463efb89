/*
 * Lets the user pick detailed training goals for each body area chosen on an earlier page, then
 * passes the updated request to the next page. The request arrives as a parcelable intent extra.
 * setupViews shows only the chest, abs, leg and arm sections flagged as selected, fills their
 * check boxes with gender-specific texts, and records the first visible section. Once layout has
 * run, startEntryAnimation sizes every collapsible child to spaceView's measured height and
 * expands that first section. Header clicks go through toggleChild, and check box changes update
 * four per-area lists of option codes, which submitSelections writes back into the request before
 * starting PageSixActivity.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerManager;
import com.pelrorex.tryfits.common.utils.ViewExpandHelper;
import com.pelrorex.tryfits.common.utils.FontUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PageFiveActivity extends AbsMVVMBaseActivity<BasePresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.leftImgView)
    View leftImgView;
    @BindView(R.id.spaceView)
    View spaceView;
    @BindView(R.id.spaceViewGroup)
    View spaceViewGroup;
    @BindView(R.id.chestViewGroup)
    View chestViewGroup;
    @BindView(R.id.chestViewChild)
    View chestViewChild;
    @BindView(R.id.chestChildLayout)
    View chestChildLayout;
    @BindView(R.id.absViewGroup)
    View absViewGroup;
    @BindView(R.id.absViewChild)
    View absViewChild;
    @BindView(R.id.absViewChildLayout)
    View absViewChildLayout;
    @BindView(R.id.armViewGroup)
    View armViewGroup;
    @BindView(R.id.armViewChild)
    View armViewChild;
    @BindView(R.id.armViewChildLayout)
    View armViewChildLayout;
    @BindView(R.id.legViewGroup)
    View legViewGroup;
    @BindView(R.id.legViewChild)
    View legViewChild;
    @BindView(R.id.legViewChildLayout)
    View legViewChildLayout;


    @BindView(R.id.chestView)
    TextView chestView;
    @BindView(R.id.absView)
    TextView absView;
    @BindView(R.id.legView)
    TextView legView;
    @BindView(R.id.armView)
    TextView armView;


    @BindView(R.id.chestLine)
    View chestLine;
    @BindView(R.id.absLine)
    View absLine;
    @BindView(R.id.legLine)
    View legLine;
    @BindView(R.id.armLine)
    View armLine;


    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;

    @BindView(R.id.indexView01)
    TextView indexView01;
    @BindView(R.id.indexView02)
    TextView indexView02;
    @BindView(R.id.titleTextView)
    TextView titleTextView;


    @BindView(R.id.nextBt)
    View nextBt;

    @BindView(R.id.chestViewArrow)
    ImageView chestViewArrow;
    @BindView(R.id.absViewArrow)
    ImageView absViewArrow;
    @BindView(R.id.legViewArrow)
    ImageView legViewArrow;
    @BindView(R.id.armViewArrow)
    ImageView armViewArrow;


    @BindView(R.id.chestA)
    CheckBox chestA;
    @BindView(R.id.chestB)
    CheckBox chestB;
    @BindView(R.id.absA)
    CheckBox absA;
    @BindView(R.id.absB)
    CheckBox absB;

    @BindView(R.id.legA)
    CheckBox legA;
    @BindView(R.id.legB)
    CheckBox legB;
    @BindView(R.id.legC)
    CheckBox legC;
    @BindView(R.id.legD)
    CheckBox legD;
    @BindView(R.id.armA)
    CheckBox armA;
    @BindView(R.id.armB)
    CheckBox armB;


    private Animation shakeAnimation;
    /**
     * First selected area in the order chest, abs, leg, arm; it stays null when no area is
     * selected, and then no section is expanded automatically.
     */
    private View initialChild = null;

    /**
     * Each list holds the option codes of the currently checked boxes of one area, in the order
     * they were checked; its size drives that area's header text.
     */
    private List<Integer> chestSelections = new ArrayList<>();
    private List<Integer> absSelections = new ArrayList<>();
    private List<Integer> legSelections = new ArrayList<>();
    private List<Integer> armSelections = new ArrayList<>();


    /**
     * Overwritten in setupViews by the instance passed in through the intent.
     */
    private UserInformationRequest userInfo = new UserInformationRequest();

    /**
     * Null until the Runnable posted in startEntryAnimation runs, because it needs spaceView's
     * measured height.
     */
    private ViewExpandHelper expandHelper;
    /**
     * Last child passed to toggleChild, whether that call left it expanded or collapsed.
     */
    private View expandedView;

    @Override
    protected String getPageName() {
        return "引导-细节健身需求页";
    }

    @Override
    protected BasePresenter createViewModel() {
        // This page uses no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo_five_main_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts on every resume and stops on every stop, so the video only runs while
        // the page is in the foreground.
        SimplePlayerManager.getInstance().play(simplePlayerView, R.raw.page_05);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimplePlayerManager.getInstance().stop(simplePlayerView);
    }

    /**
     * The extra key must match the one read in setupViews.
     */
    public static void start(Activity activity, UserInformationRequest userInfo) {
        Intent intent = new Intent(activity, PageFiveActivity.class);
        intent.putExtra("UserInformationRequest.Tag", userInfo);
        activity.startActivity(intent);
    }

    /**
     * setupViews must run first, because the entry animation expands initialChild, which is set
     * there.
     */
    @Override
    protected void initData() {
        // bindListeners comes last, so header clicks and check box changes are only handled once
        // the views are populated and the layout callback is posted.
        setupViews();
        startEntryAnimation();
        bindListeners();
    }

    private void setupViews() {
        setTrackingEnabled(true);
        indexView01.setTypeface(FontUtils.getTypeface(this));
        indexView02.setTypeface(FontUtils.getTypeface(this));
        titleTextView.setText(getString(R.string.user_info_five_title));

        // Replaces the default instance, so every later read and the final submit use the request
        // passed in by start.
        userInfo = getIntent().getParcelableExtra("UserInformationRequest.Tag");

        // Each area's header group and its divider line share one visibility. The null check on
        // initialChild keeps the first selected area, so a later selected area never overwrites
        // it.
        chestViewGroup.setVisibility(userInfo.getChest().isSelected() ? View.VISIBLE : View.GONE);
        chestLine.setVisibility(userInfo.getChest().isSelected() ? View.VISIBLE : View.GONE);
        if (initialChild == null && userInfo.getChest().isSelected()) {
            initialChild = chestViewChild;
        }


        absViewGroup.setVisibility(userInfo.getAbs().isSelected() ? View.VISIBLE : View.GONE);
        absLine.setVisibility(userInfo.getAbs().isSelected() ? View.VISIBLE : View.GONE);
        if (initialChild == null && userInfo.getAbs().isSelected()) {
            initialChild = absViewChild;
        }

        legViewGroup.setVisibility(userInfo.getLeg().isSelected() ? View.VISIBLE : View.GONE);
        legLine.setVisibility(userInfo.getLeg().isSelected() ? View.VISIBLE : View.GONE);
        if (initialChild == null && userInfo.getLeg().isSelected()) {
            initialChild = legViewChild;
        }

        armViewGroup.setVisibility(userInfo.getArm().isSelected() ? View.VISIBLE : View.GONE);
        armLine.setVisibility(userInfo.getArm().isSelected() ? View.VISIBLE : View.GONE);

        if (initialChild == null && userInfo.getArm().isSelected()) {
            initialChild = armViewChild;
        }

        // Gender 0 gets one text set. Any other value gets the second set and hides chestB, so
        // only chestA can add a chest code (2, per onCheckedChanged).
        if (userInfo.getGender() == 0) {
            // Arguments 0 and 3 style the first three characters (indices 0, 1 and 2) of each
            // option text.
            setStyledText(chestA, R.string.chest_man_a, 0, 3);
            setStyledText(chestB, R.string.chest_man_b, 0, 3);

            setStyledText(absA, R.string.abs_man_a, 0, 3);
            setStyledText(absB, R.string.abs_man_b, 0, 3);

            setStyledText(legA, R.string.leg_man_a, 0, 3);
            setStyledText(legB, R.string.leg_man_b, 0, 3);
            setStyledText(legC, R.string.leg_man_c, 0, 3);
            setStyledText(legD, R.string.leg_man_d, 0, 3);


            setStyledText(armA, R.string.arm_man_a, 0, 3);
            setStyledText(armB, R.string.arm_man_b, 0, 3);
        } else {
            setStyledText(chestA, R.string.chest_nv_a, 0, 3);
            chestB.setVisibility(View.GONE);


            setStyledText(absA, R.string.abs_nv_a, 0, 3);
            setStyledText(absB, R.string.abs_nv_b, 0, 3);

            setStyledText(legA, R.string.leg_nv_a, 0, 3);
            setStyledText(legB, R.string.leg_nv_b, 0, 3);
            setStyledText(legC, R.string.leg_nv_c, 0, 3);
            setStyledText(legD, R.string.leg_nv_d, 0, 3);


            setStyledText(armA, R.string.arm_nv_a, 0, 3);
            setStyledText(armB, R.string.arm_nv_b, 0, 3);
        }


        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_shake_anim);
    }

    /**
     * Applies black colour, 14sp size and bold to the range from start up to but not including
     * end. The string must have at least end characters, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private void setStyledText(TextView tv, int resId, int start, int end) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(resId));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size_14sp)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(spannableStringBuilder);
    }

    private void startEntryAnimation() {
        // post defers the work until the view has been laid out, so getMeasuredHeight returns the
        // measured size instead of 0.
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                // Sets every section child and its inner layout to the same height, so each
                // expanded section is exactly as tall as spaceView.
                expandHelper = new ViewExpandHelper(spaceView.getMeasuredHeight());
                setChildHeight(chestViewChild);
                setChildHeight(absViewChild);
                setChildHeight(legViewChild);
                setChildHeight(armViewChild);

                setChildHeight(chestChildLayout);
                setChildHeight(absViewChildLayout);
                setChildHeight(legViewChildLayout);
                setChildHeight(armViewChildLayout);
                // spaceViewGroup is hidden once its height has been read, because it is only
                // needed as a measuring reference.
                spaceViewGroup.setVisibility(View.GONE);
                // expand the first visible section shortly after layout
                Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // initialChild is null when the request had no area selected, and then
                        // every section stays collapsed.
                        if (initialChild != null) {
                            toggleChild(initialChild);
                        }
                    }
                });

            }
        });
    }

    /**
     * Sets a fixed pixel height. Setting the layout params again makes the view request a new
     * layout with that height.
     */
    private void setChildHeight(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        layoutParams.height = spaceView.getMeasuredHeight();
        child.setLayoutParams(layoutParams);
    }


    private void bindListeners() {
        leftImgView.setOnClickListener(this);
        chestViewGroup.setOnClickListener(this);
        absViewGroup.setOnClickListener(this);
        legViewGroup.setOnClickListener(this);
        armViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);

        chestA.setOnCheckedChangeListener(this);
        chestB.setOnCheckedChangeListener(this);

        absA.setOnCheckedChangeListener(this);
        absB.setOnCheckedChangeListener(this);

        legA.setOnCheckedChangeListener(this);
        legB.setOnCheckedChangeListener(this);
        legC.setOnCheckedChangeListener(this);
        legD.setOnCheckedChangeListener(this);

        armA.setOnCheckedChangeListener(this);
        armB.setOnCheckedChangeListener(this);
    }

    /**
     * Stores option codes, not box positions, and some codes depend on gender. When gender is not
     * 0, chestA records 2, legB records 4 and legC records 1. Arm boxes always record 3 and 4.
     * Keep these codes in step with the option texts chosen in setupViews.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chestA:
                if (userInfo.getGender() == 0) {
                    updateSelection(chestSelections, 0, isChecked);
                } else {
                    updateSelection(chestSelections, 2, isChecked);
                }
                break;
            case R.id.chestB:
                updateSelection(chestSelections, 1, isChecked);
                break;

            case R.id.absA:
                updateSelection(absSelections, 0, isChecked);
                break;
            case R.id.absB:
                updateSelection(absSelections, 1, isChecked);
                break;

            case R.id.legA:
                updateSelection(legSelections, 0, isChecked);
                break;
            case R.id.legB:
                if (userInfo.getGender() == 0) {
                    updateSelection(legSelections, 1, isChecked);
                } else {
                    updateSelection(legSelections, 4, isChecked);
                }
                break;
            case R.id.legC:
                if (userInfo.getGender() == 0) {
                    updateSelection(legSelections, 2, isChecked);
                } else {
                    updateSelection(legSelections, 1, isChecked);
                }
                break;
            case R.id.legD:
                updateSelection(legSelections, 3, isChecked);
                break;

            case R.id.armA:
                updateSelection(armSelections, 3, isChecked);
                break;
            case R.id.armB:
                updateSelection(armSelections, 4, isChecked);
                break;
        }

        // All four headers refresh on every change. An empty list shows the placeholder text;
        // otherwise the count is shown with a suffix, so two checked leg boxes give "2项".
        chestView.setText(chestSelections.size() == 0 ? "多选" : chestSelections.size() + "项");
        absView.setText(absSelections.size() == 0 ? "多选" : absSelections.size() + "项");
        legView.setText(legSelections.size() == 0 ? "多选" : legSelections.size() + "项");
        armView.setText(armSelections.size() == 0 ? "多选" : armSelections.size() + "项");

    }

    /**
     * Within one gender no two boxes of an area share a code. Checking adds a box's code once, and
     * unchecking removes that single occurrence through List.remove(Object).
     */
    private void updateSelection(List<Integer> list, int selection, boolean isSelected) {
        // boxed so that remove() drops the value, not the index
        Integer value = new Integer(selection);
        if (isSelected) {
            list.add(value);
        } else {
            list.remove(value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImgView:
                // Leaves without touching userInfo, because selections are copied into the request
                // only in submitSelections.
                finish();
                break;
            case R.id.nextBt:
                submitSelections();
                break;
            case R.id.chestViewGroup:
                toggleChild(chestViewChild);
                break;
            case R.id.absViewGroup:
                toggleChild(absViewChild);
                break;
            case R.id.legViewGroup:
                toggleChild(legViewChild);
                break;
            case R.id.armViewGroup:
                toggleChild(armViewChild);
                break;
        }
    }

    private void submitSelections() {
        // An area with nothing checked, including a hidden area, gets an empty list as its detail.
        userInfo.getChest().setDetail(chestSelections);
        userInfo.getAbs().setDetail(absSelections);
        userInfo.getLeg().setDetail(legSelections);
        userInfo.getArm().setDetail(armSelections);
        // The same request instance, now carrying the details, is handed to the next page.
        PageSixActivity.start(this, userInfo);
    }


    /**
     * With nothing opened before, the child is expanded. On a repeat tap of the same child, its
     * visibility decides whether it collapses or expands. For a different child, the open one
     * collapses and the new one expands. For example, with chest open, tapping abs collapses chest
     * to a right arrow, expands abs with a down arrow, and sets expandedView to abs. Children are
     * compared by view id.
     */
    private void toggleChild(View child) {
        if (expandedView != null) {
            if (expandedView.getId() == child.getId()) {
                if (child.getVisibility() == View.VISIBLE) {
                    expandHelper.collapse(child);
                    getArrowForChild(child).setImageResource(R.drawable.right_icon);
                } else {
                    expandHelper.expand(child);
                    getArrowForChild(child).setImageResource(R.drawable.down_icon);
                }
            } else {
                expandHelper.collapse(expandedView);
                getArrowForChild(expandedView).setImageResource(R.drawable.right_icon);

                expandHelper.expand(child);
                getArrowForChild(child).setImageResource(R.drawable.down_icon);
            }
        } else {
            expandHelper.expand(child);
            getArrowForChild(child).setImageResource(R.drawable.down_icon);
        }
        // Recorded even when the call collapsed the child, so the next tap on the same header
        // reopens it through the visibility check.
        expandedView = child;
    }

    /**
     * Maps a section child to its header arrow by view id. Only the four section children are
     * passed in; any other id returns null.
     */
    private ImageView getArrowForChild(View child) {
        ImageView arrowImageView = null;
        switch (child.getId()) {
            case R.id.chestViewChild:
                arrowImageView = chestViewArrow;
                break;
            case R.id.absViewChild:
                arrowImageView = absViewArrow;
                break;
            case R.id.legViewChild:
                arrowImageView = legViewArrow;
                break;
            case R.id.armViewChild:
                arrowImageView = armViewArrow;
                break;
        }
        return arrowImageView;
    }
}
