/*
 * Lists run splits, one text row each built from the run_split_row string: the row's 1-based
 * number, the start time, the duration in minutes and seconds, and the distance. The distance is
 * summed at bind time from the split's trace, using AMap's CoordinateConverter to measure the
 * straight line between each pair of consecutive points.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.Location;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunSplitModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.TraceLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The splits of runs, one row each: when it started, how long it lasted and how far it went.
 */
public class RunSplitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Month-day and 24-hour time in the device locale; one formatter is reused for every row.
     */
    private final SimpleDateFormat startFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private List<RunSplitModel> splits = new ArrayList<>();

    public RunSplitAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RunSplitModel> splits) {
        this.splits = splits;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_run_split, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RunSplitModel split = splits.get(position);
        // Starts at 0, so a trace with zero or one point shows a distance of 0.
        float metres = 0;
        List<TraceLocation> trace = split.getTraceLocations();
        // Starting at 1 pairs each point with the one before it: points A, B and C give A–B plus
        // B–C.
        for (int i = 1; i < trace.size(); i++) {
            Location from = trace.get(i - 1).getLocation();
            Location to = trace.get(i).getLocation();
            // Each leg's distance is added to metres; the row shows metres / 1000, so 2500 becomes
            // 2.5.
            metres += CoordinateConverter.calculateLineDistance(new DPoint(from.getLatitude(), from.getLongitude()),
                    new DPoint(to.getLatitude(), to.getLongitude()));
        }
        // Milliseconds become whole seconds by truncation: 125,900 ms gives 125 s, shown as 125 /
        // 60 = 2 minutes and 125 % 60 = 5 seconds.
        long seconds = (split.getEndLongTime() - split.getStartLongTime()) / 1000;
        ((TextView) holder.itemView).setText(context.getString(R.string.run_split_row, position + 1,
                startFormat.format(new Date(split.getStartLongTime())), seconds / 60, seconds % 60, metres / 1000));
    }

    @Override
    public int getItemCount() {
        return splits.size();
    }
}
