/*
 * A fragment that shows two lists: course labels, and the course intros for the selected label.
 * initViews first builds both lists and then bindCourseData, which subscribes to the presenter's
 * data, loading and error streams on the main thread and finally calls loadCourses. Event code 0
 * is the full load that fills both lists and switches the common view. Codes 3 and 4 only replace
 * or clear the intro list. New loads start from a label click, a sideways swipe on the intro list,
 * or a reload from the common view. isSearching holds back label loads while a swiped-to load is
 * in flight, and canRefresh limits each swipe to one label change.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.CourseIntroAdapter;
import com.lormevio.sports.fitness.adapter.CourseLabelAdapter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.swipe.RecyclerViewHelper;
import com.lormevio.sports.fitness.widget.swipe.SwipeGestureDetector;
import com.lormevio.sports.fitness.widget.swipe.SwipeItemView;
import com.lormevio.sports.fitness.widget.swipe.SwipeListeners;
import com.pelrorex.tryfits.common.fragment.BaseFragment;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.CoursePresenter;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLabelAndIntro;
import com.pelrorex.tryfits.common.utils.LogUtils;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页选择课程Fragment
 */

public class NewFindCourseFragment extends BaseFragment
{

    /**
     * Injected by ButterKnife from the layout ids, so they can be used only after the base class
     * has bound the view.
     */
    @BindView(R.id.label_recyclerview)
    RecyclerView labelRecycler;
    @BindView(R.id.intro_recyclerview)
    RecyclerView introRecycler;
    @BindView(R.id.commonview)
    CommonView commonview;

    /**
     * Both adapters are built in setupRecyclers, which runs before bindCourseData, so the event
     * handlers can use them.
     */
    private CourseLabelAdapter labelAdapter;
    private CourseIntroAdapter introAdapter;

    private static final String TAG = "NewFindCourseFragment";
    /**
     * Set to true by the swipe state listener and cleared by scrollToLabel, so a swipe distance
     * can trigger a label change only after a state callback.
     */
    private boolean canRefresh = false;
    /**
     * Set only by scrollToLabel. Every data or error event clears it, whatever its code.
     */
    private boolean isSearching = false;

    public NewFindCourseFragment()
    {
    }

    @Override
    protected BasePresenter createPresenter()
    {
        return createCoursePresenter();
    }

    /**
     * bindCourseData calls this again and stores the result in presenter, so every subscription
     * and every later load uses that instance.
     */
    protected CoursePresenter createCoursePresenter()
    {
        return new CoursePresenter(getActivity());
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_new_find_course_layout;
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState)
    {
        // Runs before bindCourseData because the subscriptions write into the adapters created
        // here.
        setupRecyclers();

        bindCourseData();
    }

    private void bindCourseData()
    {
        presenter = createCoursePresenter();

        // Each subscription is handed to addDisposable, the same as the timer in scrollToLabel.
        addDisposable(((CoursePresenter) presenter)
                .observeCourseData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ListEvent>()
                {
                    @Override
                    public void accept(BasePresenter.ListEvent event) throws Exception
                    {
                        int code = event.code;

                        // Cleared before the code is checked, so an event with a code not handled
                        // below still ends the search.
                        isSearching = false;

                        if (code == 0)
                        {
                            commonview.showContent();

                            CourseLabelAndIntro labelAndIntro = (CourseLabelAndIntro) event.data;

                            // Marks the first label as selected before the adapter gets the list.
                            // This assumes the list has at least one entry, because get(0) on an
                            // empty list throws.
                            labelAndIntro.getLableList().get(0).setSelect(true);
                            labelAdapter.setData(labelAndIntro.getLableList());

                            introAdapter.setData(labelAndIntro.getIntroList());
                        }
                        else if (3 == code)
                        {
                            introAdapter.setData((List) event.data);
                            // Puts the new intro list back at its top instead of at the old scroll
                            // offset.
                            introRecycler.scrollToPosition(0);
                        }
                        else if (4 == code)
                        {
                            introAdapter.setData((List) event.data);
                            introRecycler.scrollToPosition(0);
                        }
                    }
                })
        );


        addDisposable(((CoursePresenter) presenter)
                .observeLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.LoadingEvent>()
                {
                    @Override
                    public void accept(BasePresenter.LoadingEvent loadingEvent) throws Exception
                    {
                        // Only loading for the full load (code 0) shows the loading view. Loading
                        // events for label loads leave the screen unchanged.
                        if (loadingEvent.code == 0 && loadingEvent.loading)
                        {
                            commonview.showLoading();
                        }
                    }
                })
        );


        addDisposable(((CoursePresenter) presenter)
                .observeError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ErrorEvent>()
                {
                    @Override
                    public void accept(BasePresenter.ErrorEvent event) throws Exception
                    {
                        int code = event.code;

                        isSearching = false;

                        if (code == 0)
                        {
                            // A network error shows the network error view and -1 the empty view.
                            // Any other type changes nothing on screen apart from the toast.
                            if (event.type == HttpManager.ERROR_NETWORK)
                                commonview.showNetworkError();
                            else if (event.type == -1)
                                commonview.showEmpty();

                            // Concatenating with an empty string gives a String even when message
                            // is null, which then shows as "null".
                            ToastUtils.show(getActivity(), "" + event.message);
                        }
                        else if (3 == code)
                        {
                            // Codes 3 and 4 leave the common view as it is. They show the message
                            // and pass null to the intro adapter in place of a list.
                            ToastUtils.show(getActivity(), "" + event.message);
                            introAdapter.setData(null);
                        }
                        else if (4 == code)
                        {
                            ToastUtils.show(getActivity(), "" + event.message);
                            introAdapter.setData(null);
                        }
                    }
                })
        );

        ((CoursePresenter) presenter).loadCourses();
    }

    private void setupRecyclers()
    {
        labelRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        introRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        labelAdapter = new CourseLabelAdapter(getActivity(), new CourseLabelAdapter.LabelClickListener()
        {
            @Override
            public boolean onLabelClick(int position, String label)
            {
                // The click does not set isSearching itself. It is blocked only while a
                // swipe-triggered load is pending.
                if (!isSearching)
                {
                    ((CoursePresenter) presenter).loadLabel(label);
                }

                // Reports to the adapter whether a load was started: false while isSearching is
                // true.
                return !isSearching;
            }
        });
        labelRecycler.setAdapter(labelAdapter);

        introAdapter = new CourseIntroAdapter(getActivity());

        // Swipes are detected on the intro list. The label list takes plain clicks only.
        SwipeGestureDetector gestureDetector = new SwipeGestureDetector(new RecyclerViewHelper(introRecycler));
        gestureDetector.addOnSwipeDistanceListener(new SwipeListeners.OnSwipeDistanceListener()
        {
            @Override
            public void onSwipeDistance(SwipeItemView swipeItemView, int swipeDirection, float swipeDistance)
            {
                // Only sideways swipes count. Then ≥150 goes to the previous label and
                // ≤-150 to the next. For example, 160 loads the previous label, -200 the next, and
                // 100 does nothing.
                if (swipeDirection == SwipeListeners.DIRECTION_HORIZONTAL && canRefresh && !isSearching)
                    if (swipeDistance >= 150)
                    {
                        LogUtils.info(TAG, "刷新上一个");
                        // If no label comes back, scrollToLabel only clears canRefresh and nothing
                        // loads.
                        String label = labelAdapter.getPreviousLabel();
                        scrollToLabel(label, true);
                    }
                    else if (swipeDistance <= -150)
                    {
                        LogUtils.info(TAG, "刷新下一个");
                        String label = labelAdapter.getNextLabel();
                        scrollToLabel(label, false);
                    }
            }
        });

        gestureDetector.addOnSwipeStateListener(new SwipeListeners.OnSwipeStateListener()
        {
            @Override
            public void onSwipeState(SwipeItemView swipeItemView, int swipeDirection, int newState)
            {
                LogUtils.info(TAG, "newState = " + newState);
                switch (newState)
                {
                    case SwipeListeners.STATE_DRAGGING:
                    case SwipeListeners.STATE_SETTLING:
                    case SwipeListeners.STATE_IDLE:
                        // Each of these states re-arms canRefresh. scrollToLabel clears it, so one
                        // swipe changes the label at most once until the state listener fires
                        // again.
                        canRefresh = true;
                        break;
                    default:
                        break;
                }
            }
        });

        introRecycler.setAdapter(introAdapter);

        // Reload repeats the full load, so a successful retry brings back both lists through code
        // 0.
        commonview.setReloadListener(new CommonView.OnReloadListener()
        {
            @Override
            public void onReload()
            {
                ((CoursePresenter) presenter).loadCourses();
            }
        });
    }

    /**
     * Clears canRefresh at once, whatever the label. isSearching is set only when there is a label
     * to load, and the 250 ms timer later does the scroll and the load on the main thread.
     */
    private void scrollToLabel(final String label, final boolean previous)
    {
        canRefresh = false;
        if (!TextUtils.isEmpty(label))
        {
            isSearching = true;

            addDisposable(Observable.timer(250, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>()
                    {
                        @Override
                        public void accept(Long aLong) throws Exception
                        {
                            // The selected position is read when the timer fires, not when the
                            // swipe happens.
                            labelRecycler.smoothScrollToPosition(labelAdapter.getSelectedPosition());

                            // Redraws every label row so the selection mark follows the new
                            // position.
                            labelAdapter.notifyDataSetChanged();

                            // The previous label loads through loadLabel, the next one through
                            // loadNeighbourLabel.
                            if (previous)
                            {
                                ((CoursePresenter) presenter).loadLabel(label);
                            }
                            else
                            {
                                ((CoursePresenter) presenter).loadNeighbourLabel(label);
                            }
                        }
                    }));
        }
    }

    @Override
    public void onPageStart()
    {
        // onPageStart and onPageEnd report the same page name to MobclickAgent, so each start
        // pairs with an end.
        MobclickAgent.onPageStart("首页课程标签页");
    }

    @Override
    public void onPageEnd()
    {
        MobclickAgent.onPageEnd("首页课程标签页");
    }
}
