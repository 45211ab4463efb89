/*
 * Fills HomeTrainFragment's CommonView, recycler view and swipe-refresh layout fields from the
 * inflated layout when constructed, and sets them back to null in unbind. Each lookup throws if
 * its id is missing from the layout or the view has another type.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class HomeTrainFragment_ViewBinding<T extends HomeTrainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeTrainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field in the exception message if the lookup fails.
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Clearing target drops the reference to the fragment and marks the bindings as cleared.
    this.target = null;
  }
}
