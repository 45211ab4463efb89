/*
 * Collects occupation, exercise-history and habit answers on a guided page and forwards them, in
 * the UserInformationRequest received from the previous page, to PageFourActivity. Two radio
 * groups set occupationIndex and sportIndex and a summary label; the habit checkboxes keep
 * habitList. goNext does not advance until both radio indexes are set, and it shakes the first
 * unanswered section instead. Three collapsible sections share a ViewExpandHelper sized from a
 * spacer measured after layout, and toggleExpand remembers the last one toggled. createViewModel
 * supplies no presenter, and the page sends no request itself.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerManager;
import com.pelrorex.tryfits.common.utils.ViewExpandHelper;
import com.pelrorex.tryfits.common.utils.FontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 作用：运动相关页
 */
public class PageThirdActivity extends AbsMVVMBaseActivity<BasePresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;

    @BindView(R.id.leftImgView)     View leftImgView;
    @BindView(R.id.titleTextView)   TextView titleTextView;
    @BindView(R.id.indexView01)     TextView indexView01;
    @BindView(R.id.indexView02)     TextView indexView02;

    @BindView(R.id.occupationViewGroup)     View occupationViewGroup;
    @BindView(R.id.occupationViewChild)     View occupationViewChild;
    @BindView(R.id.occupationChildLayout)   View occupationChildLayout;
    @BindView(R.id.occupationViewArrow)     ImageView occupationViewArrow;

    @BindView(R.id.sportViewGroup)          View sportViewGroup;
    @BindView(R.id.sportViewChild)          View sportViewChild;
    @BindView(R.id.sportViewChildLayout)    View sportViewChildLayout;
    @BindView(R.id.sportViewArrow)          ImageView sportViewArrow;

    @BindView(R.id.badViewGroup)            View badViewGroup;
    @BindView(R.id.badViewChild)            View badViewChild;
    @BindView(R.id.badViewChildLayout)      View badViewChildLayout;
    @BindView(R.id.badViewArrow)            ImageView badViewArrow;

    @BindView(R.id.spaceViewGroup)          View spaceViewGroup;
    @BindView(R.id.spaceView)               View spaceView;

    @BindView(R.id.occupationView)          TextView occupationView;
    @BindView(R.id.sportView)               TextView sportView;
    @BindView(R.id.badView)                 TextView badView;


    @BindView(R.id.nextBt)  View nextBt;


    @BindView(R.id.occupationRadioGroup)    RadioGroup occupationRadioGroup;
    @BindView(R.id.occupationA)             RadioButton occupationA;
    @BindView(R.id.occupationB)             RadioButton occupationB;
    @BindView(R.id.occupationC)             RadioButton occupationC;

    @BindView(R.id.sportRadioGroup)         RadioGroup sportRadioGroup;
    @BindView(R.id.sportA)                  RadioButton sportA;
    @BindView(R.id.sportB)                  RadioButton sportB;
    @BindView(R.id.sportC)                  RadioButton sportC;
    @BindView(R.id.sportD)                  RadioButton sportD;
    @BindView(R.id.sportE)                  RadioButton sportE;

    @BindView(R.id.habitA)                  CheckBox habitA;
    @BindView(R.id.habitB)                  CheckBox habitB;
    @BindView(R.id.habitC)                  CheckBox habitC;
    @BindView(R.id.habitD)                  CheckBox habitD;

    /**
     * Last child view passed to toggleExpand, null before the first toggle; used to collapse the
     * previous section when another opens.
     */
    private View expandedView;

    /**
     * Null until the runnable posted in initLayoutHeights runs; the first toggleExpand is
     * scheduled from inside that runnable.
     */
    private ViewExpandHelper expandAnimator;

    /**
     * Replaced in setupViews() by the request from the launching intent; this instance is only held
     * until then.
     */
    private UserInformationRequest userInfoRequest = new UserInformationRequest();

    /**
     * Boxed so that null means "not answered yet"; goNext checks for that before building the
     * request.
     */
    private Integer occupationIndex;
    private Integer sportIndex;

    /**
     * Indexes 0–3 of the checked habit boxes, in check order; passed to setRest.
     */
    private List<Integer> habitList = new ArrayList<>();

    private Animation shakeAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo_third_main_layout;
    }

    @Override
    protected void initData() {

        // setupViews loads userInfoRequest and shakeAnimation, which goNext needs before any click
        // can reach it.
        setupViews();

        initLayoutHeights();

        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page's raw clip whenever the page resumes; onStop stops it, so it plays only
        // while the page is visible.
        SimplePlayerManager.getInstance().play(simplePlayerView, R.raw.page_03);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimplePlayerManager.getInstance().stop(simplePlayerView);
    }

    private void setupViews() {

        setTrackingEnabled(true);
        indexView01.setTypeface(FontUtils.getNumberTypeface(this));
        indexView02.setTypeface(FontUtils.getNumberTypeface(this));

        titleTextView.setText(getString(R.string.user_info_third_title));

        // The last two arguments set the character range to emphasise: 0, 3 covers indexes 0–2 and
        // 0, 2 covers 0–1; sportE uses 3 like the occupation options.
        setOptionText(occupationA, R.string.occupation_a_text, 0, 3);
        setOptionText(occupationB, R.string.occupation_b_text, 0, 3);
        setOptionText(occupationC, R.string.occupation_c_text, 0, 3);

        setOptionText(sportA, R.string.sport_a_text, 0, 2);
        setOptionText(sportB, R.string.sport_b_text, 0, 2);
        setOptionText(sportC, R.string.sport_c_text, 0, 2);
        setOptionText(sportD, R.string.sport_d_text, 0, 2);
        setOptionText(sportE, R.string.sport_e_text, 0, 3);

        // Loaded once and reused for whichever section goNext shakes.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_shake_anim);

        // Reads the key that start() writes and replaces the default instance.
        userInfoRequest = getIntent().getParcelableExtra("UserInformationRequest.Tag");
    }

    /**
     * Applies black colour, the size_14sp pixel size and bold to characters start through end−1 of
     * the string resource; SpannableStringBuilder throws if end is past the string's length.
     */
    private void setOptionText(RadioButton button, int resId, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(resId));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size_14sp)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        button.setText(builder);
    }

    private void initLayoutHeights() {

        // Deferred until after layout so spaceView reports a real measured height instead of 0.
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                expandAnimator = new ViewExpandHelper(spaceView.getMeasuredHeight());

                setChildHeight(occupationViewChild);
                setChildHeight(sportViewChild);
                setChildHeight(badViewChild);

                setChildHeight(occupationChildLayout);
                setChildHeight(sportViewChildLayout);
                setChildHeight(badViewChildLayout);

                // The spacer is hidden once its height has been read, so it only serves as a
                // measurement.
                spaceViewGroup.setVisibility(View.GONE);
                // After 300 ms on the main thread, opens the occupation section.
                Flowable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        toggleExpand(occupationViewChild);
                    }
                });
            }
        });
    }

    /**
     * Sets the view's height to the spacer's measured height, so every child and inner layout
     * matches the height given to ViewExpandHelper.
     */
    private void setChildHeight(final View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = spaceView.getMeasuredHeight();

        view.setLayoutParams(params);
    }


    private void setListeners() {
        leftImgView.setOnClickListener(this);
        occupationViewGroup.setOnClickListener(this);
        sportViewGroup.setOnClickListener(this);
        badViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        occupationRadioGroup.setOnCheckedChangeListener(this);
        sportRadioGroup.setOnCheckedChangeListener(this);
        habitA.setOnCheckedChangeListener(this);
        habitB.setOnCheckedChangeListener(this);
        habitC.setOnCheckedChangeListener(this);
        habitD.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One switch serves both radio groups because the button ids are distinct. A checkedId
        // matching no case, such as -1 after a cleared group, leaves the label and index
        // unchanged.
        switch (checkedId) {
            case R.id.occupationA: {
                occupationView.setText(getString(R.string.occupation_a_title));
                // Each option sets its label text and a 0-based index; for example, sportD gives
                // sportIndex 3.
                occupationIndex = 0;
            }
            break;
            case R.id.occupationB: {
                occupationView.setText(getString(R.string.occupation_b_title));
                occupationIndex = 1;
            }
            break;
            case R.id.occupationC: {
                occupationView.setText(getString(R.string.occupation_c_title));
                occupationIndex = 2;
            }
            break;
            case R.id.sportA: {
                sportView.setText(getString(R.string.sport_a_title));
                sportIndex = 0;
            }
            break;
            case R.id.sportB: {
                sportView.setText(getString(R.string.sport_b_title));
                sportIndex = 1;
            }
            break;
            case R.id.sportC: {
                sportView.setText(getString(R.string.sport_c_title));
                sportIndex = 2;
            }
            break;
            case R.id.sportD: {
                sportView.setText(getString(R.string.sport_d_title));
                sportIndex = 3;
            }
            break;
            case R.id.sportE: {
                sportView.setText(getString(R.string.sport_e_title));
                sportIndex = 4;
            }
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int index;
        int id = buttonView.getId();
        switch (id) {
            case R.id.habitA: {
                index = 0;
            }
            break;
            case R.id.habitB: {
                index = 1;
            }
            break;
            case R.id.habitC: {
                index = 2;
            }
            break;
            case R.id.habitD: {
                index = 3;
            }
            break;
            // Checkboxes other than the four habit boxes return before the list or label is
            // touched.
            default: {
                return;
            }
        }

        // Boxed so habitList.remove removes the value, not the element at that position; with [2,
        // 0], unchecking habitA removes 0 and leaves [2].
        Integer value = new Integer(index);
        if (isChecked) {
            habitList.add(value);
        } else {
            habitList.remove(value);
        }
        // Shows the placeholder when empty, otherwise the count with a suffix; for example, two
        // checked habits give "2项".
        badView.setText(habitList.size()==0?"多选":(habitList.size() + "项"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.leftImgView: {
                finish();
            }
            break;
            case R.id.nextBt: {
                goNext();
            }
            break;
            case R.id.occupationViewGroup: {
                toggleExpand(occupationViewChild);
            }
            break;
            case R.id.sportViewGroup: {
                toggleExpand(sportViewChild);
            }
            break;
            case R.id.badViewGroup: {
                toggleExpand(badViewChild);
            }
            break;
        }
    }

    private void goNext() {
        // Occupation is checked first, so when both answers are missing only the occupation
        // section shakes.
        if(occupationIndex == null) {
            occupationViewGroup.startAnimation(shakeAnimation);
            return;
        }

        if(sportIndex == null) {
            sportViewGroup.startAnimation(shakeAnimation);
            return;
        }

        // Writes the answers into the request received from the previous page, then hands that
        // same object on to the next page.
        userInfoRequest.setWork(occupationIndex);
        userInfoRequest.setHistory(sportIndex);
        userInfoRequest.setRest(habitList);

        PageFourActivity.start(this, userInfoRequest);
    }

    /**
     * With nothing tracked, it opens the view. If the same view is toggled again, it collapses
     * when visible and expands otherwise. If a different view is toggled, the previous one
     * collapses and the new one opens, with arrows switched between right_icon and down_icon. The
     * view is always stored as expandedView.
     */
    private void toggleExpand(View view) {
        if (expandedView != null) {
            if (expandedView.getId() == view.getId()) {
                if (view.getVisibility() == View.VISIBLE) {
                    expandAnimator.collapse(view);
                    getArrowView(view).setImageResource(R.drawable.right_icon);
                } else {
                    expandAnimator.expand(view);
                    getArrowView(view).setImageResource(R.drawable.down_icon);
                }
            } else {
                expandAnimator.collapse(expandedView);
                getArrowView(expandedView).setImageResource(R.drawable.right_icon);
                expandAnimator.expand(view);
                getArrowView(view).setImageResource(R.drawable.down_icon);
            }
        } else {
            expandAnimator.expand(view);
            getArrowView(view).setImageResource(R.drawable.down_icon);
        }
        expandedView = view;
    }

    /**
     * Maps each of the three section children to its arrow and returns null for any other view;
     * toggleExpand only passes those three.
     */
    private ImageView getArrowView(View view) {
        int id = view.getId();
        ImageView imgView = null;
        switch (id) {
            case R.id.occupationViewChild: {
                imgView = occupationViewArrow;
            }
            break;
            case R.id.sportViewChild: {
                imgView = sportViewArrow;
            }
            break;
            case R.id.badViewChild: {
                imgView = badViewArrow;
            }
            break;
        }
        return imgView;
    }

    @Override
    protected String getPageName() {
        return "引导-运动相关页";
    }

    /**
     * Stores the request under the key that setupViews reads back.
     */
    public static void start(Activity context, UserInformationRequest request) {
        Intent intent = new Intent(context, PageThirdActivity.class);
        intent.putExtra("UserInformationRequest.Tag", request);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createViewModel() {
        // No presenter: this page only gathers answers and passes the request along to
        // PageFourActivity.
        return null;
    }
}
