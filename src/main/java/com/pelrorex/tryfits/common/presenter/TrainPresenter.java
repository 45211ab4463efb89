package com.pelrorex.tryfits.common.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.RequestDatas.SNSBindRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.AchievementInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;
import com.pelrorex.tryfits.common.db.DbHelper;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.NetConfig.HttpMethod;
import com.pelrorex.tryfits.common.net.request.BaseRequest;
import com.pelrorex.tryfits.common.net.request.JsonRequest;
import com.pelrorex.tryfits.common.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * The home training page: the user's lesson (code 0), sending the local training records (1),
 * unread achievements (2), the WeChat login state (3), binding WeChat again (4) and the app update
 * (30 forced, 40 optional, 50 none to show). Request codes go in the events' code, the error kind
 * in errorCode.
 */
public class TrainPresenter extends BasePresenter {
    private static final String HANDLED_VERSION_KEY = "UPDATE_HANDLED_VERSION";
    private final Context context;
    private UpdateInfoResponse offeredUpdate;
    private volatile boolean feedbacking;

    public TrainPresenter(FragmentActivity activity) {
        context = activity.getApplicationContext();
    }

    public Flowable<ListEvent> listEvents() {
        return listProcessor;
    }

    public Flowable<ErrorEvent> errorEvents() {
        return errorProcessor;
    }

    public Flowable<LoadingEvent> loadingEvents() {
        return loadingProcessor;
    }

    public void loadData() {
        request(0, new JsonRequest<UserLesson>(HttpMethod.GET, "/account/lesson", null, UserLesson.class), null);
    }

    /**
     * Answers true when the WeChat login has expired.
     */
    public void checkLoginState() {
        request(3, new JsonRequest<Boolean>(HttpMethod.GET, "/account/login-expired", null, Boolean.class), null);
    }

    public void checkAchievements() {
        Type type = new TypeToken<List<AchievementInfo>>() {
        }.getType();
        request(2, new JsonRequest<List<AchievementInfo>>(HttpMethod.GET, "/achievements/unread", null, type), null);
    }

    public void readAchievement(String id) {
        request(20, new JsonRequest<JsonObject>(HttpMethod.PUT, "/achievements/" + id + "/read", null, JsonObject.class), null);
    }

    public void bindWeixin(SNSBindRequest request) {
        request(4, request, null);
    }

    /**
     * Sends the training records not sent yet and marks them sent; one sending at a time, so none
     * goes twice.
     */
    public void feedbackLocalPlan() {
        final DbHelper db = DbHelper.getInstance(context);
        final JsonArray records = feedbacking ? new JsonArray() : db.getUnsentRecords();
        if (records.size() == 0) {
            return;
        }
        feedbacking = true;
        JsonRequest<JsonObject> send = new JsonRequest<>(HttpMethod.POST, "/records", records, JsonObject.class);
        request(1, HttpManager.getInstance().execute(context, send)
                .doOnNext(answer -> db.markRecordsSent(records))
                .doFinally(() -> feedbacking = false), null);
    }

    /**
     * Offers a version newer than the running one, unless it is optional and was already handled.
     */
    public void checkUpdate() {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        final String handled = PreferenceHelper.getInstance(context).getString(HANDLED_VERSION_KEY, "");
        request(50, new JsonRequest<UpdateInfoResponse>(HttpMethod.GET, "/app/update?version=" + version, null, UpdateInfoResponse.class), info -> {
            if (!info.isHasUpdate() || !info.isForce() && info.getVersion().equals(handled)) {
                return new ListEvent(0, 50, null);
            }
            offeredUpdate = info;
            return new ListEvent(0, info.isForce() ? 30 : 40, info);
        });
    }

    /**
     * The offered update was dealt with: an optional version is not offered again.
     */
    public void onUpdateHandled() {
        if (offeredUpdate != null && !offeredUpdate.isForce()) {
            PreferenceHelper.getInstance(context).putString(HANDLED_VERSION_KEY, offeredUpdate.getVersion());
        }
        offeredUpdate = null;
    }

    private <T> void request(int code, BaseRequest<T> request, Function<T, ListEvent> toEvent) {
        request(code, HttpManager.getInstance().execute(context, request), toEvent);
    }

    /**
     * Emits loading, then the result (as toEvent makes it, else as data) or the error, then loading
     * done, each under the code. All but the first are emitted on the main thread, so a screen gets
     * them after the loading.
     */
    private <T> void request(final int code, Flowable<T> call, final Function<T, ListEvent> toEvent) {
        loadingProcessor.onNext(new LoadingEvent(0, code, true));
        addDisposable(call.observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> loadingProcessor.onNext(new LoadingEvent(0, code, false)))
                .subscribe(result -> listProcessor.onNext(toEvent == null ? new ListEvent(0, code, result) : toEvent.apply(result)),
                        error -> errorProcessor.onNext(new ErrorEvent(0, code, HttpManager.errorKind(error), error.getMessage(), error))));
    }
}
