/*
 * Collects height, weight and a body-shape percentage on a guided-setup screen and sends them on
 * to PageThirdActivity, added to the UserInformationRequest from the Intent. Height and weight
 * come from two NumberPickerViews whose indices map to whole centimetres and kilograms through
 * heightOptions and weightOptions. The shape comes from shapeSelectView's value listener, which
 * also swaps a gender-specific preview image. Three collapsible sections are sized after layout
 * and opened one at a time by toggleSection. proceedToNext will not leave until all three values
 * are non-null.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.ShapeResolver;
import com.lormevio.sports.fitness.widget.shapeSelectView;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.play.control.SimplePlayerManager;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.ViewExpandHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * Function：引导-身高体重页
 */
public class PageSecondActivity extends AbsMVVMBaseActivity<BasePresenter> implements View.OnClickListener {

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

    @BindView(R.id.heightView)
    TextView heightView;
    @BindView(R.id.heightViewArrow)
    ImageView heightViewArrow;
    @BindView(R.id.heightViewGroup)
    View heightViewGroup;
    @BindView(R.id.heightViewChild)
    View heightViewChild;
    @BindView(R.id.heightChildLayout)
    View heightChildLayout;

    @BindView(R.id.weightView)
    TextView weightView;
    @BindView(R.id.weightViewGroup)
    View weightViewGroup;
    @BindView(R.id.weightViewArrow)
    ImageView weightViewArrow;
    @BindView(R.id.weightViewChild)
    View weightViewChild;
    @BindView(R.id.weightViewChildLayout)
    View weightViewChildLayout;

    @BindView(R.id.shapeView)
    TextView shapeView;
    @BindView(R.id.shapeViewGroup)
    View shapeViewGroup;
    @BindView(R.id.shapeViewArrow)
    ImageView shapeViewArrow;
    @BindView(R.id.shapeViewChild)
    View shapeViewChild;
    @BindView(R.id.shapeViewChildLayout)
    View shapeViewChildLayout;

    @BindView(R.id.shapeImageView)
    ImageView shapeImageView;

    @BindView(R.id.mshapeSelectView)
    shapeSelectView mshapeSelectView;
    @BindView(R.id.spaceView)
    View spaceView;
    @BindView(R.id.spaceViewGroup)
    View spaceViewGroup;
    @BindView(R.id.nextBt)
    View nextBt;

    @BindView(R.id.heightPicker)
    NumberPickerView heightPicker;
    @BindView(R.id.weightPicker)
    NumberPickerView weightPicker;

    /**
     * Assigned in the posted runnable of initSectionAnimation; toggleSection depends on it.
     */
    private ViewExpandHelper sectionAnimator;

    /**
     * Bounds are inclusive for both pickers: heights 100 to 230 cm give 131 entries, and weights
     * 30 to 150 kg give 121 entries. A picker index equals the value minus the minimum.
     */
    private int minHeight = 100;
    private int maxHeight = 230;
    private int minWeight = 30;
    private int maxWeight = 150;
    /**
     * Display strings for the picker indices, built once in setupViews; the listeners parse them
     * back to integers.
     */
    private String[] heightOptions;
    private String[] weightOptions;

    private UserInformationRequest userInfoRequest = new UserInformationRequest();

    /**
     * These stay null until a picker or the shape view reports a value, so the default picker
     * positions are not recorded until the picker is touched or changes.
     */
    private Integer heightValue;
    private Integer weightValue;
    private Double shapeValue;
    private Animation shakeAnimation;
    private View currentSection;

    /**
     * Set from gender 0 in setupViews; chooses the default picker positions, the default shape
     * progress and the image name prefix.
     */
    private boolean isMale = true;
    private int defaultMaleHeight = 175;
    private int defaultFemaleHeight = 160;
    private int defaultMaleWeight = 70;
    private int defaultFemaleWeight = 50;
    /**
     * Default progress for shapeSelectView: 0.2 for male and 0.25 for female, matching the 20 and
     * 25 preview images set in bindListeners.
     */
    private float maleShape = 0.2f;
    private float femaleShape = 0.25f;
    /**
     * Joined with the percentage to form an image name; for example, nan_shape_ plus 30 gives
     * nan_shape_30.
     */
    private String maleShapePrefix = "nan_shape_";
    private String femaleShapePrefix = "nv_shape_";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo_second_main_layout;
    }

    @Override
    protected void initData() {
        // setupViews must run first, because it reads the gender that the defaults and listeners
        // depend on.
        setupViews();
        initSectionAnimation();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback starts again on every resume and is stopped in onStop.
        SimplePlayerManager.getInstance().play(simplePlayerView, R.raw.page_02);
    }

    @Override
    protected void onStop() {
        super.onStop();

        SimplePlayerManager.getInstance().stop(simplePlayerView);
    }

    private void setupViews() {

        // Reads the request that start put into the Intent under the same key.
        userInfoRequest = getIntent().getParcelableExtra("UserInformationRequest.Tag");
        isMale = userInfoRequest.getGender() == 0;

        setTrackingEnabled(true);

        indexView01.setTypeface(FontUtils.getTypeface(this));
        indexView02.setTypeface(FontUtils.getTypeface(this));
        titleTextView.setText("体型体能");

        heightOptions = buildHeightOptions();
        heightPicker.setDisplayedValues(heightOptions);
        heightPicker.setMinValue(0);
        // The index range 0 to 130 covers all 131 entries.
        heightPicker.setMaxValue(maxHeight - minHeight);

        // A male default of 175 gives index 75; a female default of 160 gives 60.
        heightPicker.setValue((isMale ? defaultMaleHeight : defaultFemaleHeight) - minHeight);

        weightOptions = buildWeightOptions();
        weightPicker.setDisplayedValues(weightOptions);
        weightPicker.setMinValue(0);
        weightPicker.setMaxValue(maxWeight - minWeight);
        // Male 70 kg gives index 40 and female 50 kg gives 20, within 0 to 120.
        weightPicker.setValue((isMale ? defaultMaleWeight : defaultFemaleWeight) - minWeight);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_shake_anim);
    }

    private void initSectionAnimation() {
        // Posting defers the work until after layout, when spaceView has a measured height.
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                sectionAnimator = new ViewExpandHelper(spaceView.getMeasuredHeight());
                matchSpaceHeight(heightViewChild);
                matchSpaceHeight(weightViewChild);
                matchSpaceHeight(shapeViewChild);
                matchSpaceHeight(heightChildLayout);
                matchSpaceHeight(weightViewChildLayout);
                matchSpaceHeight(shapeViewChildLayout);
                spaceViewGroup.setVisibility(View.GONE);

                // After 300 ms, on the main thread, the height section opens by itself.
                Flowable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long e) {
                        toggleSection(heightViewChild);
                    }
                });
            }
        });
    }

    private void matchSpaceHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = spaceView.getMeasuredHeight();
        view.setLayoutParams(params);
    }

    private void bindListeners() {
        leftImgView.setOnClickListener(this);

        heightViewGroup.setOnClickListener(this);
        weightViewGroup.setOnClickListener(this);
        shapeViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);

        heightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal indexes heightOptions; for example, 75 shows 175cm and stores 175.
                heightView.setText(heightOptions[newVal] + "cm");
                heightValue = Integer.parseInt(heightOptions[newVal]);
            }
        });
        // Any touch also records the current value, so touching the picker without scrolling
        // stores what it shows; returning false leaves the touch to the picker's own handling.
        heightPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int index = heightPicker.getValue();
                heightView.setText(heightOptions[index] + "cm");
                heightValue = Integer.parseInt(heightOptions[index]);
                return false;
            }
        });
        weightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                weightView.setText(weightOptions[newVal] + "kg");
                weightValue = Integer.parseInt(weightOptions[newVal]);
            }
        });
        // Same as the height touch listener, for weight in kilograms.
        weightPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int index = weightPicker.getValue();
                weightView.setText(weightOptions[index] + "kg");
                weightValue = Integer.parseInt(weightOptions[index]);
                return false;
            }
        });
        mshapeSelectView.setValueListener(new shapeSelectView.ValueListener() {
            @Override
            public void onValueChanged(int value) {
                // value is a whole percentage. For example, 20 shows 20%, loads the image named
                // nan_shape_20 or nv_shape_20 through ShapeResolver, and stores 0.2.
                shapeView.setText(value + "%");
                String imageRes = isMale ?
                        maleShapePrefix + value
                        : femaleShapePrefix + value;
                shapeImageView.setImageResource(ShapeResolver.getDrawableRes(imageRes));
                shapeValue = value / 100.0;
            }
        });

        // The initial preview image and slider position follow gender before any listener call.
        shapeImageView.setImageResource(isMale ? R.drawable.nan_shape_20 : R.drawable.nv_shape_25);
        mshapeSelectView.setDefaultProgress(isMale ? maleShape : femaleShape);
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
            case R.id.heightViewGroup:
                toggleSection(heightViewChild);
                break;
            case R.id.weightViewGroup:
                toggleSection(weightViewChild);
                break;
            case R.id.shapeViewGroup:
                toggleSection(shapeViewChild);
                break;
        }
    }

    /**
     * A tap on the same section flips it by its visibility; a different section collapses the open
     * one and expands the new one; the first call only expands. Arrows follow: down when expanded,
     * right when collapsed.
     */
    private void toggleSection(View section) {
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
        // Kept even after a collapse, so the next tap on the same header expands it again.
        currentSection = section;
    }

    private ImageView findArrowView(View section) {
        ImageView arrowView = null;
        switch (section.getId()) {
            case R.id.heightViewChild:
                arrowView = heightViewArrow;
                break;
            case R.id.weightViewChild:
                arrowView = weightViewArrow;
                break;
            case R.id.shapeViewChild:
                arrowView = shapeViewArrow;
                break;
        }
        return arrowView;
    }

    private void proceedToNext() {
        // Checks stop at the first null value and shake only that header; the request is untouched
        // until all three pass.
        if (heightValue == null) {
            heightViewGroup.startAnimation(shakeAnimation);
            return;
        }

        if (weightValue == null) {
            weightViewGroup.startAnimation(shakeAnimation);
            return;
        }

        if (shapeValue == null) {
            shapeViewGroup.startAnimation(shakeAnimation);
            return;
        }

        // Height goes out in metres, so 175 becomes 1.75; weight stays in kilograms, and shape is
        // a fraction such as 0.2.
        userInfoRequest.setHeight(heightValue / 100.0d);
        userInfoRequest.setWeight(weightValue);
        userInfoRequest.setShape(shapeValue);
        PageThirdActivity.start(this, userInfoRequest);
    }

    private String[] buildHeightOptions() {
        // The length is max + 1 - min because both bounds are included: 230 + 1 - 100 = 131. Entry
        // i - min holds i, so index 0 is 100.
        String[] options = new String[maxHeight + 1 - minHeight];
        for (int i = minHeight; i <= maxHeight; i++) {
            options[i - minHeight] = "" + i;
        }
        return options;
    }

    private String[] buildWeightOptions() {
        // Same layout for weight: 150 + 1 - 30 = 121 entries, and index 0 is 30.
        String[] options = new String[maxWeight + 1 - minWeight];
        for (int i = minWeight; i <= maxWeight; i++) {
            options[i - minWeight] = "" + i;
        }
        return options;
    }

    @Override
    protected String getPageName() {
        return "引导-身高体重页";
    }

    @Override
    protected BasePresenter createViewModel() {
        // No presenter is created; this screen keeps its state in its own fields.
        return null;
    }

    public static void start(Activity activity, UserInformationRequest request) {
        Intent intent = new Intent(activity, PageSecondActivity.class);
        intent.putExtra("UserInformationRequest.Tag", request);
        activity.startActivity(intent);
    }
}
