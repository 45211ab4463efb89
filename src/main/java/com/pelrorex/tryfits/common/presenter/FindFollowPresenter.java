package com.pelrorex.tryfits.common.presenter;

import android.support.v4.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentInfo;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.NetConfig;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The followed moments: pages by last id, like, unlike and deleting one's own moment (6, which
 * then lists the first page again as a refresh). The request id is in each event's code, an
 * error's kind in its errorCode.
 */
public class FindFollowPresenter extends FindChoicePresenter {
    public FindFollowPresenter(FragmentActivity activity) {
        super(activity);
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

    @Override
    public void loadData() {
        run(0, 0, page(""));
    }

    @Override
    public void refresh() {
        run(1, 1, page(""));
    }

    @Override
    public void loadMore(String lastId) {
        run(2, 2, page(lastId));
    }

    public void deleteMoment(String momentId) {
        run(6, 1, request(NetConfig.HttpMethod.DELETE, "/moments/" + momentId, Object.class).flatMap(answer -> page("")));
    }

    private Flowable<List<MomentInfo>> page(String lastId) {
        return request(NetConfig.HttpMethod.GET, "/timeline/follow?count=" + PAGE_SIZE + "&lastId=" + lastId,
                new TypeToken<List<MomentInfo>>() {
                }.getType());
    }

    @Override
    protected ListEvent listEvent(int id, Object data) {
        return new ListEvent(0, id, data);
    }

    @Override
    protected ErrorEvent errorEvent(int id, Throwable error) {
        return new ErrorEvent(0, id, HttpManager.errorKind(error), error.getMessage(), error);
    }

    @Override
    protected LoadingEvent loadingEvent(int id, boolean loading) {
        return new LoadingEvent(0, id, loading);
    }
}
