/*
 * A callback contract for taps on views inside RecyclerView items, handing over the adapter and
 * the tapped child view along with the position.
 */
package com.lormevio.sports.fitness.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told when a child view of a list item is tapped; childPosition is the item's position in the adapter.
 */
public interface ItemChildClickListener {
    boolean onItemChildClick(RecyclerView.Adapter adapter, View childView, int childPosition);
}
