/*
 * Keeps the course labels and the index of the selected one, which mirrors each label's own select
 * flag, and draws the selected label highlighted. setData takes the index from the flags. Taps,
 * getPreviousLabel and getNextLabel all move it through select, which changes the flags and the
 * index together. A tap asks the listener first and can be refused, while the previous and next
 * calls leave redrawing to the caller.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLabelAndIntro;

import java.util.ArrayList;
import java.util.List;

/**
 * The course labels, the selected one marked. A tap selects a label if the listener takes it; the
 * previous and next labels can be selected in turn.
 */
public class CourseLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final LabelClickListener listener;
    private List<CourseLabelAndIntro.Label> labels = new ArrayList<>();
    /**
     * Index of the selected label; it is 0 until setData or a selection changes it.
     */
    private int selectedPosition;

    public interface LabelClickListener {
        /**
         * @return false to refuse the click: the selection then stays
         */
        boolean onLabelClick(int position, String label);
    }

    public CourseLabelAdapter(Activity activity, LabelClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setData(List<CourseLabelAndIntro.Label> labels) {
        this.labels = labels;
        // When several labels are flagged, the last one wins; when none is flagged,
        // selectedPosition keeps its earlier value.
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).isSelect()) {
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the label before the selected one; the caller refreshes the list.
     *
     * @return its name, or null at the first label
     */
    public String getPreviousLabel() {
        // Example: at index 2 this selects index 1 and returns its name; at index 0 nothing
        // changes.
        return selectedPosition > 0 ? select(selectedPosition - 1) : null;
    }

    /**
     * Selects the label after the selected one; the caller refreshes the list.
     *
     * @return its name, or null at the last label
     */
    public String getNextLabel() {
        // With 5 labels the last index is 4 (5 - 1), so at 4 null is returned and the selection
        // stays.
        return selectedPosition < labels.size() - 1 ? select(selectedPosition + 1) : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private String select(int position) {
        // The old flag is cleared before the new one is set, so when position equals
        // selectedPosition the flag still ends up true.
        labels.get(selectedPosition).setSelect(false);
        labels.get(position).setSelect(true);
        selectedPosition = position;
        return labels.get(position).getName();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_course_label, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CourseLabelAndIntro.Label label = labels.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(label.getName());
        // Colour and background both read the label's own select flag, not selectedPosition, so
        // the flags decide what is drawn.
        textView.setTextColor(ContextCompat.getColor(activity, label.isSelect() ? R.color.colorPrimary : R.color.text_color_gray));
        textView.setBackgroundResource(label.isSelect() ? R.color.white_color : R.color.course_label_bg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the one from binding can be stale
                // after the list changes; NO_POSITION means the row has no current place in the
                // adapter.
                int position = holder.getAdapterPosition();
                // Because of the short-circuit, the listener is not asked for a NO_POSITION tap;
                // if it returns false, the selection and the drawing stay as they are.
                if (position != RecyclerView.NO_POSITION && listener.onLabelClick(position, label.getName())) {
                    select(position);
                    // The whole list is redrawn because both the old and the new selected rows
                    // change.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
