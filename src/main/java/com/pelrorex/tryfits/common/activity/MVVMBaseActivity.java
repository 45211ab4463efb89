/*
 * Holds a view model and a CompositeDisposable for this activity's Rx subscriptions. On destroy it
 * disposes every added subscription, calls viewModel.destroy(), then runs the base cleanup.
 * Subclasses must assign viewModel, since nothing here sets it or calls createViewModel.
 */
package com.pelrorex.tryfits.common.activity;

import com.pelrorex.tryfits.common.presenter.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * M(odel)V(iew)VM(ViewModel) 架构
 */
public abstract class MVVMBaseActivity<T extends BasePresenter> extends BaseActivity {
    protected T viewModel;
    private CompositeDisposable disposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        // Once disposed in onDestroy, the composite disposes anything added later straight away.
        this.disposables.add(disposable);
    }

    /**
     * 这里需要创建viewmodel
     */
    protected abstract T createViewModel();

    @Override
    protected void onDestroy() {
        // Disposal comes before the view model is destroyed, so subscriptions stop delivering to
        // it first.
        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (null != viewModel){
            viewModel.destroy();
        }
        super.onDestroy();

    }
}
