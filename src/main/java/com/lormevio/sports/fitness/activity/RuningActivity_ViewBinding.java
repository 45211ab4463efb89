/*
 * Binds the running screen's views to fields of a RuningActivity and later releases them. The
 * constructor finds each view by layout id inside the source view and stores it on the target.
 * unbind sets every one of those same fields back to null and drops the target reference.
 * Construction must come first, and unbind may run only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CircleButtonView;
import com.lormevio.sports.fitness.widget.CircleColorView;
import com.lormevio.sports.fitness.widget.MyWaveView;
import com.lormevio.sports.fitness.widget.RoundView;
import com.lormevio.sports.fitness.widget.SlideUnlockView;

/**
 * Generic over T so the same binding also serves subclasses of RuningActivity; target stays
 * non-null from construction until unbind.
 */
public class RuningActivity_ViewBinding<T extends RuningActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. If the layout lacks an id, or the view there is not of the requested
   * class, the lookup throws an exception naming the field, so a mismatched layout fails here
   * rather than later with a null field. Views fetched with findRequiredView keep the plain View
   * type.
   */
  @UiThread
  public RuningActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.waveBgView = Utils.findRequiredView(source, R.id.waveBgView, "field 'waveBgView'");
    target.myWaveView = Utils.findRequiredViewAsType(source, R.id.myWaveView, "field 'myWaveView'", MyWaveView.class);
    target.runingHeadLL = Utils.findRequiredView(source, R.id.runingHeadLL, "field 'runingHeadLL'");
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", TextView.class);
    target.kmTimeTv = Utils.findRequiredViewAsType(source, R.id.kmTimeTv, "field 'kmTimeTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
    target.caloriesTv = Utils.findRequiredViewAsType(source, R.id.caloriesTv, "field 'caloriesTv'", TextView.class);
    target.pauseHeadLL = Utils.findRequiredView(source, R.id.pauseHeadLL, "field 'pauseHeadLL'");
    target.distanceTv02 = Utils.findRequiredViewAsType(source, R.id.distanceTv02, "field 'distanceTv02'", TextView.class);
    target.kmTimeTv02 = Utils.findRequiredViewAsType(source, R.id.kmTimeTv02, "field 'kmTimeTv02'", TextView.class);
    target.durationTv02 = Utils.findRequiredViewAsType(source, R.id.durationTv02, "field 'durationTv02'", TextView.class);
    target.caloriesTv02 = Utils.findRequiredViewAsType(source, R.id.caloriesTv02, "field 'caloriesTv02'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.runingRL = Utils.findRequiredViewAsType(source, R.id.runingRL, "field 'runingRL'", RelativeLayout.class);
    // The layout ids puaseBV and lockColoseImageView are spelled differently from the fields they
    // fill. Renaming an id in the layout must be matched here.
    target.pauseBV = Utils.findRequiredViewAsType(source, R.id.puaseBV, "field 'pauseBV'", CircleButtonView.class);
    target.lockCloseImageView = Utils.findRequiredViewAsType(source, R.id.lockColoseImageView, "field 'lockCloseImageView'", ImageView.class);
    target.lockRL = Utils.findRequiredViewAsType(source, R.id.lockRL, "field 'lockRL'", RelativeLayout.class);
    target.slideUnlockView = Utils.findRequiredViewAsType(source, R.id.slideUnlockView, "field 'slideUnlockView'", SlideUnlockView.class);
    target.pauseRL = Utils.findRequiredViewAsType(source, R.id.pauseRL, "field 'pauseRL'", RelativeLayout.class);
    target.restartBV = Utils.findRequiredViewAsType(source, R.id.restartBV, "field 'restartBV'", CircleButtonView.class);
    target.endRV = Utils.findRequiredViewAsType(source, R.id.endRV, "field 'endRV'", RoundView.class);
    target.bottomViewGroup = Utils.findRequiredView(source, R.id.bottomViewGroup, "field 'bottomViewGroup'");
    target.circleViewGroup = Utils.findRequiredViewAsType(source, R.id.circleViewGroup, "field 'circleViewGroup'", CircleColorView.class);
  }

  /**
   * Clears every field set in the constructor so the activity stops holding the view tree once
   * unbound. A second call finds target null and throws IllegalStateException. Subclasses that
   * override this must call super.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.waveBgView = null;
    target.myWaveView = null;
    target.runingHeadLL = null;
    target.distanceTv = null;
    target.kmTimeTv = null;
    target.durationTv = null;
    target.caloriesTv = null;
    target.pauseHeadLL = null;
    target.distanceTv02 = null;
    target.kmTimeTv02 = null;
    target.durationTv02 = null;
    target.caloriesTv02 = null;
    target.mRecyclerView = null;
    target.runingRL = null;
    target.pauseBV = null;
    target.lockCloseImageView = null;
    target.lockRL = null;
    target.slideUnlockView = null;
    target.pauseRL = null;
    target.restartBV = null;
    target.endRV = null;
    target.bottomViewGroup = null;
    target.circleViewGroup = null;

    // Nulling target last is what makes a repeat call fail the check above.
    this.target = null;
  }
}
