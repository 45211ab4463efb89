package com.pelrorex.tryfits.common.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Root of the presenters. It holds three event streams: results, errors and loading states.
 * Screens subscribe with observeOn(...).subscribe(...); each presenter fills the fields its screen
 * reads and names the getters of these streams the way its screen calls them.
 */
public class BasePresenter {
    protected final FlowableProcessor<ListEvent> listProcessor = PublishProcessor.<ListEvent>create().toSerialized();
    protected final FlowableProcessor<ErrorEvent> errorProcessor = PublishProcessor.<ErrorEvent>create().toSerialized();
    protected final FlowableProcessor<LoadingEvent> loadingProcessor = PublishProcessor.<LoadingEvent>create().toSerialized();
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void destroy() {
        disposables.dispose();
    }

    public static class ListEvent {
        public int type;
        public int code;
        public Object data;

        public ListEvent(int type, int code, Object data) {
            this.type = type;
            this.code = code;
            this.data = data;
        }
    }

    public static class ErrorEvent {
        public int type;
        public int code;
        public int errorCode;
        public Object message;
        public Throwable error;

        public ErrorEvent(int type, int code, int errorCode, Object message, Throwable error) {
            this.type = type;
            this.code = code;
            this.errorCode = errorCode;
            this.message = message;
            this.error = error;
        }
    }

    public static class LoadingEvent {
        public int type;
        public int code;
        public boolean loading;

        public LoadingEvent(int type, int code, boolean loading) {
            this.type = type;
            this.code = code;
            this.loading = loading;
        }
    }
}
