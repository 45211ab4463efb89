/*
 * Offers one button that sends the user to this app's details page in the system settings. Nothing
 * is read back when the user returns.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.presenter.BasePresenter;

/**
 * Tells how to keep the app running in the background during a run, and opens the app's system
 * settings to allow it.
 */
public class RunSettingActivity extends AbsMVVMBaseActivity<BasePresenter> {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RunSettingActivity.class));
    }

    @Override
    protected BasePresenter createViewModel() {
        // No presenter is created; the screen has no data to load.
        return null;
    }

    @Override
    protected String getPageName() {
        return "跑步后台设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_setting;
    }

    @Override
    protected void initData() {
        findViewById(R.id.runSettingBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.fromParts builds a package URI from this app's package name.
                // ACTION_APPLICATION_DETAILS_SETTINGS uses it to choose which app's details page
                // opens.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
            }
        });
    }
}
