/*
 * Shows the training page's single lesson row: cover, name, description and a progress line. The
 * count is 0 until setLesson gives a non-null lesson and 1 after that, so onBindViewHolder only
 * runs while a lesson is set; setLesson(null) empties the list again.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;

/**
 * The training page's list: the user's lesson as one row, none before it is loaded.
 */
public class TrainAdapter extends RecyclerView.Adapter<TrainAdapter.LessonHolder> {
    private final Activity activity;
    /**
     * null means no lesson is loaded yet; getItemCount turns that into 0 rows.
     */
    private UserLesson lesson;

    public TrainAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setLesson(UserLesson lesson) {
        this.lesson = lesson;
        notifyDataSetChanged();
    }

    @Override
    public LessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonHolder(LayoutInflater.from(activity).inflate(R.layout.item_train_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonHolder holder, int position) {
        // position is not read, because the only row is index 0.
        Glide.with(activity).load(lesson.getCover()).into(holder.cover);
        holder.name.setText(lesson.getName());
        holder.description.setText(lesson.getDescription());
        // The string's two arguments are filled with getFinishedTimes and then getDays, in that
        // order.
        holder.progress.setText(activity.getString(R.string.train_lesson_progress, lesson.getFinishedTimes(), lesson.getDays()));
    }

    @Override
    public int getItemCount() {
        return lesson == null ? 0 : 1;
    }

    /**
     * Looks up the four views once, when the row is created.
     */
    static class LessonHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView description;
        final TextView progress;

        LessonHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.lessonCoverIv);
            name = view.findViewById(R.id.lessonNameTv);
            description = view.findViewById(R.id.lessonDescTv);
            progress = view.findViewById(R.id.lessonProgressTv);
        }
    }
}
