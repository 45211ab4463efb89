/*
 * Fills FindFollowFragment's recycler view, swipe-refresh layout and CommonView fields from the
 * inflated layout when constructed, and sets them back to null in unbind. The constructor needs
 * the fragment's inflated view as source, and unbind works only once because it clears target.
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

/**
 * Binds the fragment's views by id. Each required lookup throws if the id is missing from the
 * layout.
 */
public class FindFollowFragment_ViewBinding<T extends FindFollowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindFollowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup also checks the view's type; the string names the field in the exception
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;

    // Clearing target drops the reference to the fragment and marks the bindings as cleared.
    this.target = null;
  }
}
