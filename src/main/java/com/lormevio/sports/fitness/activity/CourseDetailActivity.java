/*
 * Reads a course id from its intent, asks a CoursePresenter to load that course, and fills the
 * layout with the result. A CommonView switches between the loading, content and error states.
 * Three presenter event streams are observed on the main thread, and their subscriptions go to
 * addDisposable. The first load and every reload call loadCourse with the same id.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.data.ResponseDatas.Course;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.CoursePresenter;
import com.pelrorex.tryfits.common.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Shows one course from the server: its cover, name, level, length and summary.
 */
public class CourseDetailActivity extends AbsMVVMBaseActivity<CoursePresenter> {
    /**
     * start and initData both use this key, so the id only arrives if they agree.
     */
    private static final String EXTRA_COURSE_ID = "COURSE_ID_TAG";

    public static void start(Activity context, String courseId) {
        context.startActivity(new Intent(context, CourseDetailActivity.class).putExtra(EXTRA_COURSE_ID, courseId));
    }

    @Override
    protected CoursePresenter createViewModel() {
        return new CoursePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail_layout;
    }

    @Override
    protected String getPageName() {
        return "课程详情页";
    }

    @Override
    protected void initData() {
        // initData assigns viewModel itself, so the streams subscribed below belong to this
        // presenter.
        viewModel = createViewModel();
        // Without the extra this is null, and null is what loadCourse receives, both here and on
        // reload.
        final String courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        final CommonView commonView = findViewById(R.id.commonView);
        findViewById(R.id.leftImgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three streams are subscribed before loadCourse is first called at the end of this
        // method.
        addDisposable(viewModel.courseListEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.ListEvent>() {
            @Override
            public void accept(BasePresenter.ListEvent event) {
                // The list event's data is cast to Course, so any other payload on this stream
                // throws here.
                Course course = (Course) event.data;
                ((TextView) findViewById(R.id.titleTextView)).setText(course.getName());
                Glide.with(CourseDetailActivity.this).load(course.getCover()).placeholder(R.drawable.course_cover_default)
                        .into((ImageView) findViewById(R.id.courseCover));
                ((TextView) findViewById(R.id.courseInfo)).setText(getString(R.string.course_info, course.getLevel(), course.getMinutes()));
                ((TextView) findViewById(R.id.courseSummary)).setText(course.getSummary());
                // The content state is shown only after every field has been filled.
                commonView.showContent();
            }
        }));
        addDisposable(viewModel.errorEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.ErrorEvent>() {
            @Override
            public void accept(BasePresenter.ErrorEvent event) {
                // Network failures get their own state with the reload option; every other error
                // type gets the generic error state. Both cases also toast the message.
                if (event.type == HttpManager.ERROR_NETWORK) {
                    commonView.showNetworkError();
                } else {
                    commonView.showError();
                }
                ToastUtils.show(CourseDetailActivity.this, event.message.toString());
            }
        }));
        addDisposable(viewModel.loadingEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.LoadingEvent>() {
            @Override
            public void accept(BasePresenter.LoadingEvent event) {
                // Only loading=true changes the view. The success and error handlers already
                // replace the loading state, so loading=false needs no action.
                if (event.loading) {
                    commonView.showLoading();
                }
            }
        }));
        commonView.setReloadListener(new CommonView.OnReloadListener() {
            @Override
            public void onReload() {
                // A reload repeats the request with the same id captured from the intent.
                viewModel.loadCourse(courseId);
            }
        });
        viewModel.loadCourse(courseId);
    }
}
