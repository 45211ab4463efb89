package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.play.control.SimplePlayerManager;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.ViewExpandHelper;

/**
 * First onboarding step. It collects gender and birth year into a UserInformationRequest and
 * passes it to PageSecondActivity.
 */
public class PageFirstActivity extends AbsMVVMBaseActivity<BasePresenter> implements View.OnClickListener {


    @BindView(R.id.indexView01)
    TextView indexView01;
    @BindView(R.id.indexView02)
    TextView indexView02;
    @BindView(R.id.birthdayView)
    TextView birthdayView;
    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;
    @BindView(R.id.nextBt)
    Button nextBt;
    @BindView(R.id.leftImgView)
    View backView;
    @BindView(R.id.radiomale)
    RadioButton radiomale;
    @BindView(R.id.radiofeamle)
    RadioButton radioFemale;
    @BindView(R.id.radioParent)
    RadioGroup radioParent;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.spaceView)
    View spaceView;
    @BindView(R.id.birthdayChild)
    View birthdayChild;
    @BindView(R.id.birthdayArrow)
    ImageView birthdayArrow;
    @BindView(R.id.birthdayLayout)
    View birthdayLayout;
    @BindView(R.id.spaceViewGroup)
    View spaceViewGroup;
    @BindView(R.id.birthdayPicker)
    NumberPickerView birthdayPicker;
    @BindView(R.id.birthdayViewGroup)
    View birthdayViewGroup;
    /**
     * yearValues[i] holds year minYear + i, so picker index = year - minYear.
     */
    private String[] yearValues;
    private int maxYear = 2016;
    private int minYear = 1900;


    private UserInformationRequest userInfo = new UserInformationRequest();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo_first_main_layout;
    }

    @Override
    protected void initData() {

        setTrackingEnabled(true);

        indexView01.setTypeface(FontUtils.getDigitTypeface(this));
        indexView02.setTypeface(FontUtils.getDigitTypeface(this));
        titleTextView.setText(getString(R.string.user_info_first_title));


        yearValues = createYearValues();
        birthdayPicker.setDisplayedValues(yearValues);
        birthdayPicker.setMinValue(0);
        // Indices 0..116 cover 1900..2016.
        birthdayPicker.setMaxValue(maxYear - minYear);
        // The default 1988 is index 88. The label and the request are set by hand, because
        // setValue here does not go through the change listener added later.
        birthdayPicker.setValue(1988 - minYear);
        birthdayView.setText("1988年");

        userInfo.setBirthYear(1988);

        initExpandViews();
        initListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The guide video plays on every resume and stops on stop.
        SimplePlayerManager.getInstance().play(simplePlayerView,R.raw.page_01);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimplePlayerManager.getInstance().stop(simplePlayerView);
    }

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }


    /**
     * Null until the first post-layout runnable runs.
     */
    private ViewExpandHelper expandHelper;
    private View expandedView;


    private void initExpandViews(){
        shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.view_shake_anim);
        // Sizes depend on the measured space view, so wait for layout
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                // Sections take the measured height of spaceView. The placeholder group is then
                // hidden, and the birthday section starts expanded.
                expandHelper = new ViewExpandHelper(spaceView.getMeasuredHeight());

                matchSpaceHeight(birthdayChild);
                matchSpaceHeight(birthdayLayout);

                birthdayChild.setVisibility(View.VISIBLE);
                expandedView = birthdayChild;
                spaceViewGroup.setVisibility(View.GONE);
            }
        });
    }


    private void matchSpaceHeight(View expandSection){
        ViewGroup.LayoutParams layoutParams = expandSection.getLayoutParams();
        layoutParams.height = spaceView.getMeasuredHeight();
        expandSection.setLayoutParams(layoutParams);
    }


    private void initListeners() {
        backView.setOnClickListener(this);
        birthdayViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        birthdayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                birthdayView.setText(yearValues[newVal]+"年");
                // Parses back from the displayed string. These are always plain decimal years, so
                // parseInt succeeds.
                userInfo.setBirthYear(Integer.parseInt(yearValues[newVal]));
            }
        });

        radioParent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Both backgrounds are reset on every change, whichever button was checked.
                radiomale.setBackgroundResource(R.drawable.nan_bg_selector);
                radioFemale.setBackgroundResource(R.drawable.nv_bg_selectot);
                switch (checkedId){
                    case R.id.radiomale:
                        // Gender is coded 0 for the male button and 1 for the female button.
                        userInfo.setGender(0);
                        break;
                    case R.id.radiofeamle:
                        userInfo.setGender(1);
                        break;
                }
            }
        });
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.leftImgView:
                this.finish();
                break;
            case R.id.birthdayViewGroup:
                toggleSection(birthdayChild);
                break;
            case R.id.nextBt:
                proceedToNext();
                break;
        }
    }

    /**
     * Only one section is open at a time. Tapping the open one toggles it, and tapping another
     * collapses the old one first. expandedView is updated even on collapse, so visibility decides
     * the next toggle.
     */
    private void toggleSection(View section){
        if (expandedView != null) {
            if (expandedView.getId() == section.getId()) {
                if (section.getVisibility() == View.VISIBLE) {
                    expandHelper.collapse(section);
                    getArrowForView(section).setImageResource(R.drawable.right_icon);
                } else {
                    expandHelper.expand(section);
                    getArrowForView(section).setImageResource(R.drawable.down_icon);
                }
            } else {
                expandHelper.collapse(expandedView);
                getArrowForView(expandedView).setImageResource(R.drawable.right_icon);
                expandHelper.expand(section);
                getArrowForView(section).setImageResource(R.drawable.down_icon);
            }
        } else {
            expandHelper.expand(section);
            getArrowForView(section).setImageResource(R.drawable.down_icon);
        }
        expandedView = section;
    }

    /**
     * Only birthdayChild has an arrow. Any other id returns null.
     */
    private ImageView getArrowForView(View targetView){
        ImageView imageView = null;
        switch (targetView.getId()){
            case R.id.birthdayChild:
                imageView = birthdayArrow;
                break;
        }

        return imageView;
    }

    private Animation shakeAnimation;

    private void proceedToNext(){
        // Gender has no default, so the radio group shakes until one is chosen. Checks run in
        // order and stop at the first missing value.
        if(userInfo.getGender() == null){
            radioParent.startAnimation(shakeAnimation);
        }else if(userInfo.getBirthYear() == null){
            birthdayViewGroup.startAnimation(shakeAnimation);
        }else{
            PageSecondActivity.start(this,userInfo);
        }
    }


    private String[] createYearValues() {
        // 2016 + 1 - 1900 = 117 entries, both ends included.
        String[] values = new String[maxYear + 1 - minYear];
        for (int i = minYear; i <= maxYear; i++) {
            values[i - minYear] = "" + i;
        }

        return values;
    }


    @Override
    protected String getPageName() {
        return "引导-性别年龄页";
    }


    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,PageFirstActivity.class));
    }







}
