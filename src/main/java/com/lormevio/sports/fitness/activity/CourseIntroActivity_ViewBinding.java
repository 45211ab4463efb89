/*
 * Binds CourseIntroActivity's back button, title, list, state view and refresh layout by id,
 * casting each to its widget class, and nulls them all on unbind. A second unbind throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

/**
 * Binds the activity's views by id. Each required lookup throws if the id is missing from the
 * layout.
 */
public class CourseIntroActivity_ViewBinding<T extends CourseIntroActivity> implements Unbinder {
  /**
   * Held from construction until unbind; null means the bindings are cleared.
   */
  protected T target;

  @UiThread
  public CourseIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The back button is cast to ImageView here, so the layout must use that class or a subclass
    // for leftImgView.
    target.leftImgView = Utils.findRequiredViewAsType(source, R.id.leftImgView, "field 'leftImgView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftImgView = null;
    target.titleTextView = null;
    target.mRecyclerView = null;
    target.commonView = null;
    target.mSwipeRefreshLayout = null;

    // Dropping the target arms the check above for any later call.
    this.target = null;
  }
}
