/*
 * Shows a paged list of courses for the label passed in the intent. observeData subscribes on the
 * main thread to the presenter's list, error and loading streams, then requests the first page.
 * Swipe-to-refresh requests with the adapter's refresh cursor, and scrolling to the last item
 * requests the next page with its load-more cursor. The flags loadingMore and noMoreData are
 * shared by all of these callbacks: they decide whether a page appends or replaces the list, and
 * whether refresh or load-more may start.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.CourseAdapter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.CoursePresenter;
import com.pelrorex.tryfits.common.net.NetUtils;
import com.pelrorex.tryfits.common.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CourseIntroActivity extends AbsMVVMBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the course label; start writes it and setupRecycler reads it.
     */
    public static final String EXTRA_COURSE_LABEL = "COURSE_LABLE_TAG";

    @BindView(R.id.leftImgView)
    ImageView leftImgView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.commonView)
    CommonView commonView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private CourseAdapter adapter;
    private String courseLabel;
    /**
     * True from the moment the scroll listener starts a load-more until a list or error event with
     * code 0 arrives; while set, refresh is refused and the next page is appended.
     */
    private boolean loadingMore = false;
    /**
     * Set after an empty page, so the scroll listener stops asking for more until a non-empty page
     * clears it.
     */
    private boolean noMoreData = false;
    private static final int PAGE_SIZE = 10;


    @Override
    protected BasePresenter createViewModel() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_courseinfo_main_layout;
    }

    @Override
    protected void initData() {
        setupRecycler();
        observeData();
        setupListeners();
    }

    private void setupRecycler() {
        titleTextView.setText(getString(R.string.course_list_title));
        // Read here, before observeData sends the first request; initData's order depends on this.
        // It is null if the extra is absent.
        courseLabel = getIntent().getStringExtra(EXTRA_COURSE_LABEL);
        adapter = new CourseAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
    }

    private void observeData() {
        // The casts to CoursePresenter below and in the listeners rely on viewModel holding the
        // instance assigned here.
        viewModel = createPresenter();

        addDisposable(((CoursePresenter) viewModel).courseListEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ListEvent>() {
                    @Override
                    public void accept(BasePresenter.ListEvent listEvent) {
                        // Events whose code is not 0 are ignored.
                        if (listEvent.code == 0) {
                            List data = (List) listEvent.data;
                            // Only an empty first page shows the empty view; an empty load-more
                            // page keeps the list on screen and only marks its end.
                            if (data.size() > 0) {
                                commonView.showContent();
                            } else if (!loadingMore) {
                                commonView.showEmpty();
                            }

                            // A load-more page is appended to the list; any other page replaces
                            // it. An empty page of either kind marks the end, and any other page
                            // clears it.
                            noMoreData = (data.size() == 0);
                            if (loadingMore) {
                                adapter.appendData(data);
                            } else {
                                adapter.setData(data);
                            }
                            // Cleared after either path, so the next scroll to the end can request
                            // another page.
                            loadingMore = false;
                        }
                    }
                }));

        addDisposable(((CoursePresenter) viewModel).errorEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ErrorEvent>() {
                    @Override
                    public void accept(BasePresenter.ErrorEvent errorEvent) {
                        // As with list events, only code 0 is handled.
                        if (errorEvent.code == 0) {
                            // A failed load-more keeps the list on screen and shows only the
                            // footer error.
                            if (!loadingMore) {
                                switch (errorEvent.type) {
                                    // A network error shows the network error view; every other
                                    // type shows the general error view.
                                    case HttpManager.ERROR_NETWORK:
                                        commonView.showNetworkError();
                                        break;
                                    default:
                                        commonView.showError();
                                        break;
                                }
                            }
                            // The footer error and the toast appear for first-page and load-more
                            // failures alike. toString() needs a non-null message.
                            adapter.showLoadError();
                            ToastUtils.show(getApplicationContext(), errorEvent.message.toString());
                            // noMoreData is left unchanged, so after a failed load-more, scrolling
                            // to the end again retries.
                            loadingMore = false;
                        }
                    }
                }));

        addDisposable(((CoursePresenter) viewModel).loadingEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.LoadingEvent>() {
                    @Override
                    public void accept(BasePresenter.LoadingEvent loadingEvent) {
                        if (loadingEvent.code == 0) {
                            // A true event shows the full loading view. A false one only stops the
                            // swipe spinner, because the list and error handlers switch commonView
                            // away from loading.
                            if (loadingEvent.loading) {
                                commonView.showLoading();
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }));

        ((CoursePresenter) viewModel).loadCourses(courseLabel, PAGE_SIZE);
    }

    private void setupListeners() {
        leftImgView.setOnClickListener(this);
        adapter.setOnCourseClickListener(new CourseAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(String courseId) {
                CourseDetailActivity.start(CourseIntroActivity.this, courseId);
            }
        });

        // Reload asks for the first page again without a cursor, just as the initial request does.
        commonView.setReloadListener(new CommonView.OnReloadListener() {
            @Override
            public void onReload() {
                ((CoursePresenter) viewModel).loadCourses(courseLabel, PAGE_SIZE);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each branch that sends no request stops the spinner itself, since no loading
                // event would arrive to stop it.
                if (loadingMore) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (!NetUtils.isNetworkAvailable(CourseIntroActivity.this)) {
                    ToastUtils.show(CourseIntroActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // With no refresh cursor from the adapter, no request is made.
                    String refreshCursor = adapter.getRefreshCursor();
                    if (refreshCursor == null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        ((CoursePresenter) viewModel).loadCourses(courseLabel, PAGE_SIZE, refreshCursor);
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When offline, scrolling never triggers a load-more.
                if (NetUtils.isNetworkAvailable(CourseIntroActivity.this)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items, a last visible position of 9 gives 9 + 1 == 10,
                    // which triggers the request, provided no refresh is running and no load-more
                    // is pending or exhausted.
                    if (!noMoreData && !mSwipeRefreshLayout.isRefreshing() && !loadingMore && lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                        // Set before the request so that further scroll events during the load
                        // cannot issue it again.
                        loadingMore = true;
                        ((CoursePresenter) viewModel).loadMore(courseLabel, PAGE_SIZE, adapter.getLoadMoreCursor());
                        adapter.setLoadingMore();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImgView:
                finish();
                break;
        }
    }

    protected CoursePresenter createPresenter() {
        return new CoursePresenter(this);
    }

    @Override
    protected String getPageName() {
        return "课程列表页";
    }

    /**
     * Puts the label under EXTRA_COURSE_LABEL, which setupRecycler reads back.
     */
    public static void start(Activity context, String courseLabel) {
        Intent intent = new Intent(context, CourseIntroActivity.class);
        intent.putExtra(EXTRA_COURSE_LABEL, courseLabel);
        context.startActivity(intent);
    }
}
