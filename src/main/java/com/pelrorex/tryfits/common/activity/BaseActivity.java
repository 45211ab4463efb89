/*
 * Gives activities a fixed creation sequence and shared cleanup. onCreate sets the layout and
 * calls initViews. It then registers with the default EventBus and applies translucent bars when
 * immersive. Next it creates the loading dialog, then calls handleIntent, initState and initData
 * in that order. Finally it registers with the tracker if tracking was enabled. Subclasses must
 * set immersive and call setTrackingEnabled before super.onCreate, because both flags are read
 * inside it. onDestroy reverses the registrations and closes a dialog that is still showing.
 */
package com.pelrorex.tryfits.common.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.pelrorex.tryfits.common.fragment.BaseFragment;
import com.pelrorex.tryfits.common.utils.ActivityTracker;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.LogUtils;
import com.pelrorex.tryfits.common.utils.StatusBarUtil;
import com.pelrorex.tryfits.common.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    private final static String TAG = "BaseActivity";
    protected boolean immersive;
    private boolean trackingEnabled = false;
    private ActivityTracker tracker;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, so subclasses can look up their views there.
        setContentView(getLayoutId());
        initViews();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // Logs the class name with the package prefix removed. Example: package a.b with class
        // a.b.ui.Main logs ".ui.Main".
        LogUtils.d(TAG, getComponentName().getClassName().replace(getPackageName(), ""));
        if (isImmersive()) {
            setTranslucentStatusBar();
        }
        // loadingDialog is null until this line. showLoading and hideLoading must not be called
        // from initViews.
        loadingDialog = new LoadingDialog(this);
        handleIntent(getIntent());
        initState(savedInstanceState);
        initData();
        if (trackingEnabled) {
            tracker = ActivityTracker.getInstance();
            tracker.register(this);
        }
    }

    protected void initState(Bundle sis) {
    }

    /**
     * The default 0 is not a real container. Subclasses that use showFragment must return their
     * container view id.
     */
    protected int getContainerId() {
        return 0;
    }


    protected void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public boolean isImmersive() {
        return immersive;
    }

    /**
     * intent参数获取
     *
     * @param intent 意图
     */
    protected void handleIntent(Intent intent) {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Subscribe
    public void doNothing(String event) {

    }

    private EventBus eventBus;

    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            StatusBarUtil.setTranslucent(this);
        }
    }

    private LoadingDialog loadingDialog = null;

    protected void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    protected void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showFragment(BaseFragment fragment) {
        if (null != fragment) {
            // Fragments are tagged and stacked by their simple class name. commitAllowingStateLoss
            // lets the transaction run after state is saved, at the cost that it may be lost on
            // restore.
            getSupportFragmentManager().beginTransaction().replace(getContainerId(), fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    protected void goBack() {
        // The first fragment is on the back stack too. Popping only while more than one entry
        // remains means the last fragment is never popped, and the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        FontUtils.recycle(this);
        super.finish();
    }

    /**
     * 手动释放 activity tracker
     */
    public void releaseTracker() {
        if (null != tracker && tracker.getCount() > 0) {
            tracker.release();
        }
    }

    @Override
    protected void onDestroy() {
        // The tracker is unregistered only when registration happened and the tracker still counts
        // entries.
        if (trackingEnabled && null != tracker && tracker.getCount() > 0) {
            tracker.unregister(this);
        }
        if (null != eventBus) {
            eventBus.unregister(this);
        }
        // A loading dialog still showing would leak its window with this activity.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
