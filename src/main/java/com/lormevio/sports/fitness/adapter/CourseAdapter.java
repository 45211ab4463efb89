/*
 * Shows a list of Course rows followed by at most one footer row, whose text is a string resource.
 * setData replaces the courses and appendData adds to them; both clear the footer, while
 * setLoadingMore and showLoadError set it. Every change redraws the whole list with
 * notifyDataSetChanged. Rows are filled by bindRow and report clicks to the listener, if one is
 * set, by course id.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * A label's courses, with a footer while more load or after a load failed. The first and last
 * courses are the cursors of a refresh and of loading more.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<Course> courses = new ArrayList<>();
    /**
     * The footer's text, or 0 for no footer.
     */
    private int footerText;
    private OnCourseClickListener onCourseClickListener;

    public interface OnCourseClickListener {
        void onCourseClick(String courseId);
    }

    public CourseAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnCourseClickListener(OnCourseClickListener onCourseClickListener) {
        this.onCourseClickListener = onCourseClickListener;
    }

    /**
     * A null list throws from addAll in appendData, after the old courses have already been
     * cleared.
     */
    public void setData(List<Course> data) {
        courses.clear();
        appendData(data);
    }

    public void appendData(List<Course> data) {
        courses.addAll(data);
        // New data ends any loading or error state, so callers need not clear the footer
        // themselves.
        setFooter(0);
    }

    public void setLoadingMore() {
        setFooter(R.string.course_loading_more);
    }

    public void showLoadError() {
        setFooter(R.string.course_load_error);
    }

    private void setFooter(int text) {
        footerText = text;
        notifyDataSetChanged();
    }

    public String getRefreshCursor() {
        // Null on an empty list, so a refresh before any data has no cursor.
        return courses.isEmpty() ? null : courses.get(0).getId();
    }

    public String getLoadMoreCursor() {
        return courses.isEmpty() ? null : courses.get(courses.size() - 1).getId();
    }

    @Override
    public int getItemCount() {
        // Example: three courses with the loading footer give 4 items; with footerText at 0 they
        // give 3.
        return courses.size() + (footerText == 0 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // In that example, position 3 is past the courses, so it gets type 1, the footer.
        return position < courses.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = activity.getLayoutInflater().inflate(R.layout.item_course_row, parent, false);
        } else {
            TextView footer = new TextView(activity);
            footer.setGravity(Gravity.CENTER);
            footer.setMinHeight(activity.getResources().getDimensionPixelSize(R.dimen.course_footer_height));
            view = footer;
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the one position after the last course is the footer. setText treats footerText as
        // a resource id, which is non-zero whenever this row exists.
        if (position == courses.size()) {
            ((TextView) holder.itemView).setText(footerText);
            return;
        }
        final Course course = courses.get(position);
        bindRow(activity, holder.itemView, course.getCover(), course.getName(),
                activity.getString(R.string.course_info, course.getLevel(), course.getMinutes()));
        // The listener is read at click time, so one set after binding still receives clicks. The
        // course is captured on each bind, so a recycled row reports the course it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCourseClickListener != null) {
                    onCourseClickListener.onCourseClick(course.getId());
                }
            }
        });
    }

    /**
     * Fills a row of item_course_row: its cover, title and text.
     */
    static void bindRow(Activity activity, View row, String cover, String title, String text) {
        // Static and package-private, so other adapters in this package can fill the same row
        // layout. Glide shows the placeholder while the cover loads.
        Glide.with(activity).load(cover).placeholder(R.drawable.course_cover_default).into((ImageView) row.findViewById(R.id.rowCover));
        ((TextView) row.findViewById(R.id.rowTitle)).setText(title);
        ((TextView) row.findViewById(R.id.rowText)).setText(text);
    }
}
