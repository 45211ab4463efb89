/*
 * Shows sticker thumbnails in a list and reports each tap to the ItemChildClickListener, passing
 * this adapter, the tapped image view and the adapter position at tap time. That position is the
 * index in the list given to setData, so the caller can look the sticker up there.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.model.StikerItem;
import com.lormevio.sports.fitness.listener.ItemChildClickListener;

import java.util.ArrayList;

/**
 * The row of sticker thumbnails; a tap reports the sticker's position in the list given to setData.
 */
public class StikerAdapter extends RecyclerView.Adapter<StikerAdapter.Holder> {
    private final Activity activity;
    private final ItemChildClickListener listener;
    /**
     * Starts empty so the list can be shown before setData; setData keeps the caller's list
     * itself.
     */
    private ArrayList<StikerItem> data = new ArrayList<>();

    public StikerAdapter(Activity activity, ItemChildClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setData(ArrayList<StikerItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_stiker, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Only the thumbnail resource is used in the row.
        holder.image.setImageResource(data.get(position).getThumbResId());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it stays current after items move;
                // while the row is being removed it is NO_POSITION (-1).
                listener.onItemChildClick(StikerAdapter.this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the image once, when the row is created, so later binds don't search the view tree.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.stiker_item_image);
        }
    }
}
