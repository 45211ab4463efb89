package com.pelrorex.tryfits.common.presenter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunSplitModel;
import com.pelrorex.tryfits.common.db.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The run screen's data: the splits of the runs kept in the record table. Events carry the
 * request id in type.
 */
public class RunPresenter extends BasePresenter {
    public static final int REQUEST_SPLITS = 1;
    /**
     * The record type of a finished run; its data is a JSON object with the four figures and
     * "splits".
     */
    public static final String RECORD_TYPE = "run";
    private final Context context;

    public RunPresenter(Activity activity) {
        context = activity.getApplicationContext();
    }

    public Flowable<ListEvent> listObservable() {
        return listProcessor;
    }

    public Flowable<ErrorEvent> errorObservable() {
        return errorProcessor;
    }

    public Flowable<LoadingEvent> loadingObservable() {
        return loadingProcessor;
    }

    /**
     * Emits the splits of every kept run, newest run first.
     */
    public void loadData() {
        loadingProcessor.onNext(new LoadingEvent(REQUEST_SPLITS, 0, true));
        addDisposable(Flowable.fromCallable(new Callable<List<RunSplitModel>>() {
            @Override
            public List<RunSplitModel> call() {
                Gson gson = new Gson();
                List<RunSplitModel> splits = new ArrayList<>();
                for (String data : DbHelper.getInstance(context).getRecords(RECORD_TYPE)) {
                    JsonObject run = gson.fromJson(data, JsonObject.class);
                    splits.addAll(gson.<List<RunSplitModel>>fromJson(run.get("splits"), new TypeToken<List<RunSplitModel>>() {
                    }.getType()));
                }
                return splits;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<List<RunSplitModel>>() {
            @Override
            public void accept(List<RunSplitModel> splits) {
                listProcessor.onNext(new ListEvent(REQUEST_SPLITS, 0, splits));
                loadingProcessor.onNext(new LoadingEvent(REQUEST_SPLITS, 0, false));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                errorProcessor.onNext(new ErrorEvent(REQUEST_SPLITS, 0, 0, error.getMessage(), error));
                loadingProcessor.onNext(new LoadingEvent(REQUEST_SPLITS, 0, false));
            }
        }));
    }
}
