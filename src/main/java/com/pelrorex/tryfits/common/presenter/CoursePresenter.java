package com.pelrorex.tryfits.common.presenter;

import android.content.Context;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.RequestDatas.CourseRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLabelAndIntro;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.request.BaseRequest;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Courses from the server. The course page gets the labels with the first label's intros (code 0)
 * and the intros of one label (code 3, or 4 for a neighbour); a label's course list gets its pages
 * and the course screen its course (code 0). Errors carry their kind in type: -2 no network, -1 no
 * labels, else the HTTP status.
 */
public class CoursePresenter extends BasePresenter {
    private final Context context;

    public CoursePresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public Flowable<ListEvent> observeCourseData() {
        return listProcessor;
    }

    public Flowable<LoadingEvent> observeLoading() {
        return loadingProcessor;
    }

    public Flowable<ErrorEvent> observeError() {
        return errorProcessor;
    }

    public Flowable<ListEvent> courseListEvents() {
        return listProcessor;
    }

    public Flowable<ErrorEvent> errorEvents() {
        return errorProcessor;
    }

    public Flowable<LoadingEvent> loadingEvents() {
        return loadingProcessor;
    }

    public void loadCourses() {
        request(0, true, CourseRequest.labels());
    }

    public void loadLabel(String label) {
        request(3, false, CourseRequest.intros(label));
    }

    public void loadNeighbourLabel(String label) {
        request(4, false, CourseRequest.intros(label));
    }

    public void loadCourses(String label, int pageSize) {
        request(0, true, CourseRequest.courses(label, pageSize, null, null));
    }

    public void loadCourses(String label, int pageSize, String refreshCursor) {
        request(0, false, CourseRequest.courses(label, pageSize, refreshCursor, null));
    }

    public void loadMore(String label, int pageSize, String cursor) {
        request(0, false, CourseRequest.courses(label, pageSize, null, cursor));
    }

    public void loadCourse(String id) {
        request(0, true, CourseRequest.course(id));
    }

    /**
     * @param showLoading whether the start of the load is told (first loads); its end always is
     */
    private <T> void request(final int code, boolean showLoading, BaseRequest<T> request) {
        if (showLoading) {
            loadingProcessor.onNext(new LoadingEvent(0, code, true));
        }
        // Results come out on the main thread, after the screens have taken the loading event.
        addDisposable(HttpManager.getInstance().execute(context, request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T result) {
                if (result instanceof CourseLabelAndIntro && ((CourseLabelAndIntro) result).getLableList().isEmpty()) {
                    errorProcessor.onNext(new ErrorEvent(-1, code, 0, context.getString(R.string.course_empty), null));
                } else {
                    listProcessor.onNext(new ListEvent(0, code, result));
                }
                loadingProcessor.onNext(new LoadingEvent(0, code, false));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                int kind = HttpManager.errorKind(error);
                String message = kind == HttpManager.ERROR_NETWORK ? context.getString(R.string.net_error_msg) : String.valueOf(error.getMessage());
                errorProcessor.onNext(new ErrorEvent(kind, code, 0, message, error));
                loadingProcessor.onNext(new LoadingEvent(0, code, false));
            }
        }));
    }
}
