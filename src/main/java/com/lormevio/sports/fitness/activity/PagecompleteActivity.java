/*
 * Shows a BodyReport passed in the starting Intent. start stores the report under a string key,
 * and initData reads it back from the same key. initData then writes its BMI, BMI level, body fat
 * and BMR into three text views through format strings. The button leaves through
 * HomeActivity.backToHome.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.BodyReport;
import com.pelrorex.tryfits.common.presenter.BasePresenter;

/**
 * End of the onboarding questionnaire: shows the body report the server computed from the answers.
 */
public class PagecompleteActivity extends AbsMVVMBaseActivity<BasePresenter> {

    public static void start(Activity activity, BodyReport report) {
        Intent intent = new Intent(activity, PagecompleteActivity.class);
        // This key must match the one read in initData. The report is read back with
        // getSerializableExtra, so it travels as a Serializable.
        intent.putExtra("BodyReport.Tag", report);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagecomplete_layout;
    }

    @Override
    protected void initData() {
        // If the screen is opened without this extra, report is null and the next line throws a
        // NullPointerException.
        BodyReport report = (BodyReport) getIntent().getSerializableExtra("BodyReport.Tag");
        ((TextView) findViewById(R.id.bmiView)).setText(getString(R.string.report_bmi, report.getBmi(), report.getBmiLevel()));
        ((TextView) findViewById(R.id.bodyFatView)).setText(getString(R.string.report_body_fat, report.getBodyFat()));
        ((TextView) findViewById(R.id.bmrView)).setText(getString(R.string.report_bmr, report.getBmr()));
        findViewById(R.id.nextBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.backToHome(PagecompleteActivity.this);
            }
        });
    }

    @Override
    protected BasePresenter createViewModel() {
        // No presenter is created; this screen only reads its Intent.
        return null;
    }

    @Override
    protected String getPageName() {
        return "引导-身体报告页";
    }
}
