package com.pelrorex.tryfits.common.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.pelrorex.tryfits.common.net.request.JsonRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.BestTimeLineModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.LikeInfo;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.NetConfig;

import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The featured timeline: pages by cursor, like and unlike. Request ids: 0 first load, 1 refresh,
 * 2 load more, 3 like, 4 unlike; the id is in each event's type, an error's kind in its code.
 */
public class FindChoicePresenter extends BasePresenter {
    public static final int PAGE_SIZE = 6;
    private final Context context;

    public FindChoicePresenter(FragmentActivity activity) {
        context = activity.getApplicationContext();
    }

    public Flowable<ListEvent> getListObservable() {
        return listProcessor;
    }

    public Flowable<ErrorEvent> getErrorObservable() {
        return errorProcessor;
    }

    public Flowable<LoadingEvent> getLoadingObservable() {
        return loadingProcessor;
    }

    public void loadData() {
        loadPage(0, "");
    }

    public void refresh() {
        loadPage(1, "");
    }

    public void loadMore(String nextCursor) {
        loadPage(2, nextCursor);
    }

    private void loadPage(int id, String cursor) {
        run(id, id, request(NetConfig.HttpMethod.GET, "/timeline/best?count=" + PAGE_SIZE + "&cursor=" + cursor, BestTimeLineModel.class));
    }

    public void like(String id, int position) {
        like(3, NetConfig.HttpMethod.PUT, id, position);
    }

    public void unlike(String id, int position) {
        like(4, NetConfig.HttpMethod.DELETE, id, position);
    }

    private void like(int id, NetConfig.HttpMethod method, final String momentId, final int position) {
        run(id, id, request(method, "/moments/" + momentId + "/like", Object.class).map(moment -> new LikeInfo(momentId, position)));
    }

    protected <T> Flowable<T> request(NetConfig.HttpMethod method, String url, Type resultType) {
        return HttpManager.getInstance().execute(context, new JsonRequest<T>(method, url, null, resultType));
    }

    /**
     * Emits loading, then the result as a list event of listId or the error, then the end of
     * loading. The request starts from the main looper, so a screen that has just subscribed takes
     * the loading event before the result.
     */
    protected void run(final int id, final int listId, Flowable<?> source) {
        loadingProcessor.onNext(loadingEvent(id, true));
        addDisposable(source.subscribeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            listProcessor.onNext(listEvent(listId, data));
            loadingProcessor.onNext(loadingEvent(id, false));
        }, error -> {
            errorProcessor.onNext(errorEvent(id, error));
            loadingProcessor.onNext(loadingEvent(id, false));
        }));
    }

    protected ListEvent listEvent(int id, Object data) {
        return new ListEvent(id, 0, data);
    }

    protected ErrorEvent errorEvent(int id, Throwable error) {
        return new ErrorEvent(id, HttpManager.errorKind(error), 0, error.getMessage(), error);
    }

    protected LoadingEvent loadingEvent(int id, boolean loading) {
        return new LoadingEvent(id, 0, loading);
    }
}
