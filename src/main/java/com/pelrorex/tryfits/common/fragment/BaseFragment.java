/*
 * Page start and end reach subclasses only through setPageStarted, which is fed by onResume,
 * onPause and setUserVisibleHint and keeps the last reported state, so starts and ends alternate.
 * Subscriptions given to addDisposable, the presenter when set, and the ButterKnife binding are
 * all released in onDestroyView, so they last as long as the view, not the fragment.
 */
package com.pelrorex.tryfits.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.widget.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * fragment基类: inflates getLayoutId(), binds the views, calls initViews, and reports the page
 * as started while it is resumed and visible to the user, ended otherwise.
 */
public abstract class BaseFragment extends Fragment {
    protected BasePresenter presenter;
    /**
     * clear() in onDestroyView disposes these but keeps the container open, so a view created
     * again can add more.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    private boolean pageStarted;
    private LoadingDialog loadingDialog;

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    public void onPageStart() {
    }

    public void onPageEnd() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        return view;
    }

    /**
     * Shows or hides the blocking progress dialog.
     */
    protected void setLoading(boolean loading) {
        // Made on first use with the current activity, then reused.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (loading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored; onResume reads it then, so no start is reported
        // for a fragment that is not yet resumed.
        if (isResumed()) {
            setPageStarted(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page whose hint is false stays ended here until setUserVisibleHint(true).
        setPageStarted(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        // Any pause ends the page whatever the hint; the next onResume starts it again if the hint
        // is still true.
        setPageStarted(false);
        super.onPause();
    }

    private void setPageStarted(boolean started) {
        // Example: resume with hint true starts the page; a following setUserVisibleHint(true)
        // changes nothing, since the state is already started.
        if (started != pageStarted) {
            pageStarted = started;
            if (started) {
                onPageStart();
            } else {
                onPageEnd();
            }
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        if (presenter != null) {
            presenter.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
