/*
 * Binds the views of the PageSixActivity layout to the activity's fields by id, and nulls them in
 * unbind. Besides the header views it covers two sections, badhabit and injury. Each section has a
 * group, a child, a child layout, an arrow image and a text view, plus its own CheckBox options:
 * six for badhabit, A to F, and five for injury, A to E. Lookups run in order and stop at the
 * first missing or wrongly typed view with an IllegalStateException. unbind may run once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

/**
 * Binds the views of a PageSixActivity onto its fields, and clears them again in unbind.
 */
public class PageSixActivity_ViewBinding<T extends PageSixActivity> implements Unbinder {
  /**
   * Null only after unbind; a repeat call is checked against that null state.
   */
  protected T target;

  @UiThread
  public PageSixActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup searches under source, so source must be a view that contains every one of
    // these ids.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    // The order of lookups matters only when one fails: fields listed before the failing id are
    // already set.
    target.leftImgView = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.indexView01 = Utils.findRequiredViewAsType(source, R.id.indexView01, "field 'indexView01'", TextView.class);
    target.indexView02 = Utils.findRequiredViewAsType(source, R.id.indexView02, "field 'indexView02'", TextView.class);
    // Section containers are kept as plain View because findRequiredView does no cast.
    target.badhabitViewGroup = Utils.findRequiredView(source, R.id.badhabitViewGroup, "field 'badhabitViewGroup'");
    target.badhabitViewChild = Utils.findRequiredView(source, R.id.badhabitViewChild, "field 'badhabitViewChild'");
    target.badhabitViewChildLayout = Utils.findRequiredView(source, R.id.badhabitViewChildLayout, "field 'badhabitViewChildLayout'");
    target.badhabitViewArrow = Utils.findRequiredViewAsType(source, R.id.badhabitViewArrow, "field 'badhabitViewArrow'", ImageView.class);
    target.injuryViewGroup = Utils.findRequiredView(source, R.id.injuryViewGroup, "field 'injuryViewGroup'");
    target.injuryViewChild = Utils.findRequiredView(source, R.id.injuryViewChild, "field 'injuryViewChild'");
    target.injuryViewChildLayout = Utils.findRequiredView(source, R.id.injuryViewChildLayout, "field 'injuryViewChildLayout'");
    target.injuryViewArrow = Utils.findRequiredViewAsType(source, R.id.injuryViewArrow, "field 'injuryViewArrow'", ImageView.class);
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.badhabitView = Utils.findRequiredViewAsType(source, R.id.badhabitView, "field 'badhabitView'", TextView.class);
    target.injuryView = Utils.findRequiredViewAsType(source, R.id.injuryView, "field 'injuryView'", TextView.class);
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
    // The badhabit options are separate CheckBoxes, so any mix of the six can be checked together.
    target.badhabitA = Utils.findRequiredViewAsType(source, R.id.badhabitA, "field 'badhabitA'", CheckBox.class);
    target.badhabitB = Utils.findRequiredViewAsType(source, R.id.badhabitB, "field 'badhabitB'", CheckBox.class);
    target.badhabitC = Utils.findRequiredViewAsType(source, R.id.badhabitC, "field 'badhabitC'", CheckBox.class);
    target.badhabitD = Utils.findRequiredViewAsType(source, R.id.badhabitD, "field 'badhabitD'", CheckBox.class);
    target.badhabitE = Utils.findRequiredViewAsType(source, R.id.badhabitE, "field 'badhabitE'", CheckBox.class);
    target.badhabitF = Utils.findRequiredViewAsType(source, R.id.badhabitF, "field 'badhabitF'", CheckBox.class);
    // The injury options follow the same pattern, with five CheckBoxes.
    target.injuryA = Utils.findRequiredViewAsType(source, R.id.injuryA, "field 'injuryA'", CheckBox.class);
    target.injuryB = Utils.findRequiredViewAsType(source, R.id.injuryB, "field 'injuryB'", CheckBox.class);
    target.injuryC = Utils.findRequiredViewAsType(source, R.id.injuryC, "field 'injuryC'", CheckBox.class);
    target.injuryD = Utils.findRequiredViewAsType(source, R.id.injuryD, "field 'injuryD'", CheckBox.class);
    target.injuryE = Utils.findRequiredViewAsType(source, R.id.injuryE, "field 'injuryE'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field assigned in the constructor. A field bound there but left out here would
    // keep its view after unbind.
    target.simplePlayerView = null;
    target.leftImgView = null;
    target.titleTextView = null;
    target.indexView01 = null;
    target.indexView02 = null;
    target.badhabitViewGroup = null;
    target.badhabitViewChild = null;
    target.badhabitViewChildLayout = null;
    target.badhabitViewArrow = null;
    target.injuryViewGroup = null;
    target.injuryViewChild = null;
    target.injuryViewChildLayout = null;
    target.injuryViewArrow = null;
    target.spaceViewGroup = null;
    target.spaceView = null;
    target.badhabitView = null;
    target.injuryView = null;
    target.nextBt = null;
    target.badhabitA = null;
    target.badhabitB = null;
    target.badhabitC = null;
    target.badhabitD = null;
    target.badhabitE = null;
    target.badhabitF = null;
    target.injuryA = null;
    target.injuryB = null;
    target.injuryC = null;
    target.injuryD = null;
    target.injuryE = null;

    // Leaving target null marks the binding as used; from then on unbind throws.
    this.target = null;
  }
}
