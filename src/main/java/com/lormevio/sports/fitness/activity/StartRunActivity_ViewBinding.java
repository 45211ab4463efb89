/*
 * Assigns the StartRunActivity views found by id under source to the activity's fields, and nulls
 * them in unbind, which works once and then throws. Each lookup throws an IllegalStateException
 * naming the field if the id is missing, or, for typed lookups, if the view is of another class.
 * The constructor is marked for the UI thread.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CircleButtonView;
import com.lormevio.sports.fitness.widget.CircleColorView;

public class StartRunActivity_ViewBinding<T extends StartRunActivity> implements Unbinder {
  /**
   * Holds the activity from the constructor until unbind clears it.
   */
  protected T target;

  @UiThread
  public StartRunActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.leftImgView = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView'");
    // titlebar and rl01 are kept as plain View, with no cast.
    target.titlebar = Utils.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.rl01 = Utils.findRequiredView(source, R.id.rl01, "field 'rl01'");
    target.circleBV = Utils.findRequiredViewAsType(source, R.id.circleBV, "field 'circleBV'", CircleButtonView.class);
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'tv03'", TextView.class);
    target.tv04 = Utils.findRequiredViewAsType(source, R.id.tv04, "field 'tv04'", TextView.class);
    // The field circleColorView is filled from the id circleViewGroup, so the view with that id
    // must be a CircleColorView.
    target.circleColorView = Utils.findRequiredViewAsType(source, R.id.circleViewGroup, "field 'circleColorView'", CircleColorView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv, "field 'numberTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Reached with target null only on a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftImgView = null;
    target.titlebar = null;
    target.rl01 = null;
    target.circleBV = null;
    target.tv01 = null;
    target.tv02 = null;
    target.tv03 = null;
    target.tv04 = null;
    target.circleColorView = null;
    target.numberTv = null;

    // Nulled after the fields, so a second unbind fails at the check above.
    this.target = null;
  }
}
