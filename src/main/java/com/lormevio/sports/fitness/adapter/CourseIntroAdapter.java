/*
 * Shows a course label's intros as rows, drawing each through CourseAdapter.bindRow with its
 * cover, label and summary, and opens CourseIntroActivity with the label of the tapped intro.
 * setData swaps in the whole list and redraws every row; the adapter keeps the caller's list
 * itself, not a copy.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.CourseIntroActivity;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLabelAndIntro;

import java.util.ArrayList;
import java.util.List;

/**
 * The intros of a course label; a tap opens the course list of the intro's label.
 */
public class CourseIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Starts empty so getItemCount works before setData is called.
     */
    private List<CourseLabelAndIntro.Intro> intros = new ArrayList<>();

    public CourseIntroAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param intros the intros, or null for none
     */
    public void setData(List<CourseLabelAndIntro.Intro> intros) {
        this.intros = intros == null ? new ArrayList<CourseLabelAndIntro.Intro>() : intros;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; inflating
        // with attachToRoot false leaves adding the row to the RecyclerView.
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_course_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // intro is final so the click listener captures this row's intro; when a recycled holder
        // is bound again, a new listener replaces the old one.
        final CourseLabelAndIntro.Intro intro = intros.get(position);
        CourseAdapter.bindRow(activity, holder.itemView, intro.getCover(), intro.getLabel(), intro.getSummary());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseIntroActivity.start(activity, intro.getLabel());
            }
        });
    }

    @Override
    public int getItemCount() {
        return intros.size();
    }
}
