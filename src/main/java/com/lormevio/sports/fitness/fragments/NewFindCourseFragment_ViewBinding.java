/*
 * Looks up the three views NewFindCourseFragment uses in its inflated layout, stores them in the
 * fragment's fields, and clears them again on unbind. The constructor must run once the layout
 * exists, and unbind must run exactly once, after the views are no longer needed.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
public class NewFindCourseFragment_ViewBinding<T extends NewFindCourseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewFindCourseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup also casts the view, so a view of another type under the id throws instead of
    // binding.
    target.labelRecycler = Utils.findRequiredViewAsType(source, R.id.label_recyclerview, "field 'labelRecycler'", RecyclerView.class);
    target.introRecycler = Utils.findRequiredViewAsType(source, R.id.intro_recyclerview, "field 'introRecycler'", RecyclerView.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.labelRecycler = null;
    target.introRecycler = null;
    target.commonview = null;

    // Dropping the target lets the fragment be collected even while this binding object is still
    // referenced.
    this.target = null;
  }
}
