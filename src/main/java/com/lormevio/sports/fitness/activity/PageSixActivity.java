/*
 * Collects a user's bad-habit and injury answers on one guided page, then posts the
 * UserInformationRequest it received through a UserInfoPresenter. Checkbox callbacks fill two
 * index lists, and submit copies them into the request before posting. The presenter's result,
 * error and loading streams are observed on the main thread; a REQUEST_USER_INFO result opens
 * PagecompleteActivity with the returned BodyReport. Two collapsible sections share one
 * ViewExpandHelper sized from a spacer measured after layout, and toggleExpand remembers the last
 * section it toggled. A raw clip plays in simplePlayerView from onResume until onStop.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.dialog.AlertDialogUtils;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.UserInfoPresenter;
import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.BodyReport;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerManager;
import com.pelrorex.tryfits.common.utils.ViewExpandHelper;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.pelrorex.tryfits.common.utils.FontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click and checkbox listener; both interfaces are attached to the bound views in
 * setListeners.
 */
public class PageSixActivity extends AbsMVVMBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;

    @BindView(R.id.leftImgView)     View leftImgView;
    @BindView(R.id.titleTextView)   TextView titleTextView;
    @BindView(R.id.indexView01)     TextView indexView01;
    @BindView(R.id.indexView02)     TextView indexView02;

    @BindView(R.id.badhabitViewGroup)       View badhabitViewGroup;
    @BindView(R.id.badhabitViewChild)       View badhabitViewChild;
    @BindView(R.id.badhabitViewChildLayout) View badhabitViewChildLayout;
    @BindView(R.id.badhabitViewArrow)       ImageView badhabitViewArrow;

    @BindView(R.id.injuryViewGroup)         View injuryViewGroup;
    @BindView(R.id.injuryViewChild)         View injuryViewChild;
    @BindView(R.id.injuryViewChildLayout)   View injuryViewChildLayout;
    @BindView(R.id.injuryViewArrow)         ImageView injuryViewArrow;

    @BindView(R.id.spaceViewGroup)          View spaceViewGroup;
    @BindView(R.id.spaceView)               View spaceView;

    @BindView(R.id.badhabitView)            TextView badhabitView;
    @BindView(R.id.injuryView)              TextView injuryView;

    @BindView(R.id.nextBt)  View nextBt;

    @BindView(R.id.badhabitA)   CheckBox badhabitA;
    @BindView(R.id.badhabitB)   CheckBox badhabitB;
    @BindView(R.id.badhabitC)   CheckBox badhabitC;
    @BindView(R.id.badhabitD)   CheckBox badhabitD;
    @BindView(R.id.badhabitE)   CheckBox badhabitE;
    @BindView(R.id.badhabitF)   CheckBox badhabitF;


    @BindView(R.id.injuryA)     CheckBox injuryA;
    @BindView(R.id.injuryB)     CheckBox injuryB;
    @BindView(R.id.injuryC)     CheckBox injuryC;
    @BindView(R.id.injuryD)     CheckBox injuryD;
    @BindView(R.id.injuryE)     CheckBox injuryE;

    /**
     * Last child view passed to toggleExpand, null before the first toggle; used to collapse the
     * previously opened section when the other one is opened.
     */
    private View expandedView;

    /**
     * Created inside the runnable posted by initLayoutHeights, so it stays null until after first
     * layout; the first toggleExpand call is scheduled from that same runnable so it never sees
     * null.
     */
    private ViewExpandHelper expandAnimator;

    private UserInformationRequest userInfoRequest;

    /**
     * Hold the indexes of the checked boxes in the order they were checked: 0–5 for habits A–F and
     * 0–4 for injuries A–E.
     */
    private List<Integer> badHabitList = new ArrayList<>();
    private List<Integer> injuryList = new ArrayList<>();

    @Override
    protected BasePresenter createViewModel() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo_six_main_layout;
    }

    @Override
    protected void initData() {

        // initHeader must run first because it loads userInfoRequest, which submit later fills in
        // and posts.
        initHeader();

        initLayoutHeights();

        bindPresenter();

        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts each time the page comes to the foreground and is stopped in onStop, so
        // it only runs while the page is visible.
        SimplePlayerManager.getInstance().play(simplePlayerView, R.raw.page_06);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimplePlayerManager.getInstance().stop(simplePlayerView);
    }

    private void initHeader() {

        setTrackingEnabled(true);
        indexView01.setTypeface(FontUtils.getNumberTypeface(this));
        indexView02.setTypeface(FontUtils.getNumberTypeface(this));

        titleTextView.setText(getString(R.string.user_info_six_title));

        // Read with the same key that start() writes, so the request built on earlier pages
        // carries through to this page.
        userInfoRequest = getIntent().getParcelableExtra("UserInformationRequest.Tag");
    }

    private void initLayoutHeights() {

        // Posting defers the work until the view tree has been laid out; run directly,
        // getMeasuredHeight would still return 0.
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                expandAnimator = new ViewExpandHelper(spaceView.getMeasuredHeight());

                setChildHeight(badhabitViewChild);
                setChildHeight(injuryViewChild);
                setChildHeight(badhabitViewChildLayout);
                setChildHeight(injuryViewChildLayout);

                // Hidden only after its height has been read, so the spacer exists just to measure
                // a height and then takes no space.
                spaceViewGroup.setVisibility(View.GONE);
                // After 300 ms, back on the main thread, opens the habit section; the subscription
                // is handed to addDisposable.
                addDisposable(Flowable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        toggleExpand(badhabitViewChild);
                    }
                }));
            }
        });
    }

    /**
     * Gives the view the spacer's measured height, so both section children and their inner
     * layouts share the height the ViewExpandHelper was built with.
     */
    private void setChildHeight(final View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = spaceView.getMeasuredHeight();

        view.setLayoutParams(params);
    }


    private void bindPresenter() {

        // Replaces viewModel with a fresh presenter before subscribing; the casts below and in
        // submit and onDestroy require it to be a UserInfoPresenter.
        viewModel = newPresenter();
        addDisposable(((UserInfoPresenter) viewModel).getResultObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.ListEvent>() {
            @Override
            public void accept(BasePresenter.ListEvent event) {
                // Only the user-info request is handled; any other type is ignored.
                switch (event.type) {
                    case UserInfoPresenter.REQUEST_USER_INFO: {
                        // event.data is cast to BodyReport, so the presenter must put that type in
                        // REQUEST_USER_INFO results.
                        PagecompleteActivity.start(PageSixActivity.this, (BodyReport) event.data);

                    }
                    break;

                }

            }
        }));


        addDisposable(((UserInfoPresenter) viewModel).getErrorObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.ErrorEvent>() {
            @Override
            public void accept(BasePresenter.ErrorEvent event) {
                switch (event.type) {
                    case UserInfoPresenter.REQUEST_USER_INFO: {
                        // Shows the error's toString() text as is; events of other types are not
                        // shown.
                        ToastUtils.show(PageSixActivity.this, event.error.toString());
                    }
                    break;

                }

            }
        }));




        addDisposable(((UserInfoPresenter) viewModel).getLoadingObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.LoadingEvent>() {
            @Override
            public void accept(BasePresenter.LoadingEvent event) {
                switch (event.type) {
                    case UserInfoPresenter.REQUEST_USER_INFO: {

                        // Drives the loading indicator from the presenter's loading flag for this
                        // request type only.
                        if (event.loading) {
                            showLoading();
                        } else {
                            hideLoading();
                        }
                    }
                    break;
                }
            }
        }));



    }

    /**
     * Protected, so a subclass can supply a different UserInfoPresenter to both createViewModel
     * and bindPresenter.
     */
    protected UserInfoPresenter newPresenter() {
        return new UserInfoPresenter(this);
    }

    private void setListeners() {
        leftImgView.setOnClickListener(this);
        badhabitViewGroup.setOnClickListener(this);
        injuryViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);

        badhabitA.setOnCheckedChangeListener(this);
        badhabitB.setOnCheckedChangeListener(this);
        badhabitC.setOnCheckedChangeListener(this);
        badhabitD.setOnCheckedChangeListener(this);
        badhabitE.setOnCheckedChangeListener(this);
        badhabitF.setOnCheckedChangeListener(this);

        injuryA.setOnCheckedChangeListener(this);
        injuryB.setOnCheckedChangeListener(this);
        injuryC.setOnCheckedChangeListener(this);
        injuryD.setOnCheckedChangeListener(this);
        injuryE.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box maps to a fixed list and index; for example, checking injuryC adds 2 to
        // injuryList. Ids not listed fall through and only refresh the labels.
        int id = buttonView.getId();
        switch (id) {
            case R.id.badhabitA: {
                updateSelection(badHabitList, 0, isChecked);
            }
            break;
            case R.id.badhabitB: {
                updateSelection(badHabitList, 1, isChecked);
            }
            break;
            case R.id.badhabitC: {
                updateSelection(badHabitList, 2, isChecked);
            }
            break;
            case R.id.badhabitD: {
                updateSelection(badHabitList, 3, isChecked);
            }
            break;
            case R.id.badhabitE: {
                updateSelection(badHabitList, 4, isChecked);
            }
            break;
            case R.id.badhabitF: {
                updateSelection(badHabitList, 5, isChecked);
            }
            break;
            case R.id.injuryA: {
                updateSelection(injuryList, 0, isChecked);
            }
            break;
            case R.id.injuryB: {
                updateSelection(injuryList, 1, isChecked);
            }
            break;
            case R.id.injuryC: {
                updateSelection(injuryList, 2, isChecked);
            }
            break;
            case R.id.injuryD: {
                updateSelection(injuryList, 3, isChecked);
            }
            break;
            case R.id.injuryE: {
                updateSelection(injuryList, 4, isChecked);
            }
            break;
        }
        // Labels show the placeholder text when nothing is checked and otherwise the count plus a
        // suffix; for example, three checked habit boxes give "3项".
        badhabitView.setText(badHabitList.size()==0?"多选":(badHabitList.size() + "项"));
        injuryView.setText(injuryList.size()==0?"多选":(injuryList.size() + "项"));
    }

    private void updateSelection(List<Integer> list, int index, boolean isChecked) {
        // Boxing makes list.remove call remove(Object), which removes by value and not by
        // position; with [3, 0], unchecking badhabitA removes the 0 and leaves [3], whereas
        // remove(0) would drop the 3.
        Integer value = new Integer(index);
        if (isChecked) {
            list.add(value);
        } else {
            list.remove(value);
        }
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
                submit();
            }
            break;
            case R.id.badhabitViewGroup: {
                toggleExpand(badhabitViewChild);
            }
            break;
            case R.id.injuryViewGroup: {
                toggleExpand(injuryViewChild);
            }
            break;
        }
    }

    private void submit() {

        // When injuryD is checked, nothing is posted right away; the lists are copied and the
        // request is posted only from the dialog button's click handler.
        if (injuryD.isChecked()) {
            AlertDialogUtils.show(this, "心脏疾病提示", "我们将大幅降低跑步类运动的强度,但强烈建议遵从医嘱训练", "我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    userInfoRequest.setBadHabit(badHabitList);
                    userInfoRequest.setInjury(injuryList);

                    ((UserInfoPresenter) viewModel).postUserInfo(userInfoRequest);
                }
            });
        } else {
            // Without injuryD, the same copy-and-post runs immediately.
            userInfoRequest.setBadHabit(badHabitList);
            userInfoRequest.setInjury(injuryList);

            ((UserInfoPresenter) viewModel).postUserInfo(userInfoRequest);
        }

    }

    /**
     * With nothing tracked, it opens the view. If the same view is toggled again, it collapses
     * when visible and expands otherwise. If a different view is toggled, the tracked one
     * collapses and the new one expands. Arrows switch between right_icon and down_icon to match,
     * and the view is always recorded as expandedView.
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
     * Returns null for any view other than the two section children; toggleExpand only ever passes
     * those two.
     */
    private ImageView getArrowView(View view) {
        int id = view.getId();
        ImageView imgView = null;
        switch (id) {
            case R.id.badhabitViewChild: {
                imgView = badhabitViewArrow;
            }
            break;
            case R.id.injuryViewChild: {
                imgView = injuryViewArrow;
            }
            break;
        }
        return imgView;
    }


    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown; the null check covers a viewModel
        // that was never set.
        if(viewModel!=null) {
            ((UserInfoPresenter) viewModel).release();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "引导-伤病情况页";
    }

    /**
     * Stores the request under the key that initHeader reads back.
     */
    public static void start(Activity context, UserInformationRequest request) {
        Intent intent = new Intent(context, PageSixActivity.class);
        intent.putExtra("UserInformationRequest.Tag", request);
        context.startActivity(intent);
    }
}
