package com.pelrorex.tryfits.common.presenter;

import android.app.Activity;

import com.pelrorex.tryfits.common.data.RequestDatas.UserInformationRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.BodyReport;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.utils.PreferenceHelper;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/**
 * Posts the onboarding answers; the body report comes back as a ListEvent, the request id in
 * type. The weight posted becomes the user's weight setting once the server has taken it.
 */
public class UserInfoPresenter extends BasePresenter {
    public static final int REQUEST_USER_INFO = 0;
    private final Activity activity;

    public UserInfoPresenter(Activity activity) {
        this.activity = activity;
    }

    public Flowable<ListEvent> getResultObservable() {
        return listProcessor;
    }

    public Flowable<ErrorEvent> getErrorObservable() {
        return errorProcessor;
    }

    public Flowable<LoadingEvent> getLoadingObservable() {
        return loadingProcessor;
    }

    public void postUserInfo(final UserInformationRequest request) {
        loadingProcessor.onNext(new LoadingEvent(REQUEST_USER_INFO, 0, true));
        addDisposable(HttpManager.getInstance().execute(activity, request).subscribe(new Consumer<BodyReport>() {
            @Override
            public void accept(BodyReport report) {
                PreferenceHelper.getInstance(activity).putFloat("USER_WEIGHT_KEY", request.getWeight().floatValue());
                listProcessor.onNext(new ListEvent(REQUEST_USER_INFO, 0, report));
                loadingProcessor.onNext(new LoadingEvent(REQUEST_USER_INFO, 0, false));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                errorProcessor.onNext(new ErrorEvent(REQUEST_USER_INFO, 0, HttpManager.errorKind(error), error.getMessage(), error));
                loadingProcessor.onNext(new LoadingEvent(REQUEST_USER_INFO, 0, false));
            }
        }));
    }

    public void release() {
        destroy();
    }
}
