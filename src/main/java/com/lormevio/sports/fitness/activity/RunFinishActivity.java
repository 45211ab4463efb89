/*
 * Shows a finished run that start passes in as four strings and a list of splits, all stored as
 * Intent extras under the EXTRA_ keys. On first creation only, initState writes them to DbHelper
 * as one JSON record, under RunPresenter.RECORD_TYPE with the current time. initData writes the
 * four strings into text views and gives the splits to a RunSplitAdapter in a vertical list. Both
 * methods read the extras from the Intent again, so the keys tie all three methods together.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.RunSplitAdapter;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunSplitModel;
import com.pelrorex.tryfits.common.db.DbHelper;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.RunPresenter;

import java.util.ArrayList;

/**
 * The summary of a finished run: its four figures and its splits. Opening it keeps the run as a
 * record.
 */
public class RunFinishActivity extends AbsMVVMBaseActivity<BasePresenter> {
    /**
     * Public, so code that builds the Intent itself can use the same keys that start uses.
     */
    public static final String EXTRA_SPLITS = "Splits.TAG";
    public static final String EXTRA_DISTANCE = "Distance.TAG";
    public static final String EXTRA_PACE = "Pace.TAG";
    public static final String EXTRA_DURATION = "Duration.TAG";
    public static final String EXTRA_CALORIES = "Calories.TAG";

    public static void start(Activity activity, ArrayList<RunSplitModel> splits, String distance, String pace, String duration, String calories) {
        Intent intent = new Intent(activity, RunFinishActivity.class);
        // ArrayList is Serializable, so the list goes through that putExtra overload and is read
        // back in getSplits.
        intent.putExtra(EXTRA_SPLITS, splits);
        intent.putExtra(EXTRA_DISTANCE, distance);
        intent.putExtra(EXTRA_PACE, pace);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_CALORIES, calories);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "跑步完成页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_finish_layout;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<RunSplitModel> getSplits() {
        // An unchecked cast, since the extra is typed only as Serializable. Returns null if the
        // Intent has no splits.
        return (ArrayList<RunSplitModel>) getIntent().getSerializableExtra(EXTRA_SPLITS);
    }

    /**
     * Keeps the run once, not again when the screen is recreated.
     */
    @Override
    protected void initState(Bundle sis) {
        if (sis == null) {
            // The record is one JSON object with the keys distance, pace, duration, calories and
            // splits. A missing string extra is stored as JSON null by addProperty.
            JsonObject run = new JsonObject();
            run.addProperty("distance", getIntent().getStringExtra(EXTRA_DISTANCE));
            run.addProperty("pace", getIntent().getStringExtra(EXTRA_PACE));
            run.addProperty("duration", getIntent().getStringExtra(EXTRA_DURATION));
            run.addProperty("calories", getIntent().getStringExtra(EXTRA_CALORIES));
            // toJsonTree turns the split list into a JSON array, or into JsonNull when getSplits
            // returns null.
            run.add("splits", new Gson().toJsonTree(getSplits()));
            // The time stamp is taken when this screen stores the record, not when the run ended.
            DbHelper.getInstance(this).addRecord(RunPresenter.RECORD_TYPE, run.toString(), System.currentTimeMillis());
        }
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.finishDistanceTv)).setText(getString(R.string.run_finish_distance, getIntent().getStringExtra(EXTRA_DISTANCE)));
        ((TextView) findViewById(R.id.finishPaceTv)).setText(getString(R.string.run_finish_pace, getIntent().getStringExtra(EXTRA_PACE)));
        ((TextView) findViewById(R.id.finishDurationTv)).setText(getString(R.string.run_finish_duration, getIntent().getStringExtra(EXTRA_DURATION)));
        ((TextView) findViewById(R.id.finishCaloriesTv)).setText(getString(R.string.run_finish_calories, getIntent().getStringExtra(EXTRA_CALORIES)));
        RecyclerView recyclerView = findViewById(R.id.finishRecyclerView);
        // LinearLayoutManager lays out a vertical list by default, one row per split.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RunSplitAdapter adapter = new RunSplitAdapter(this);
        adapter.setData(getSplits());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.finishDoneTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing is saved here.
                finish();
            }
        });
    }
}
