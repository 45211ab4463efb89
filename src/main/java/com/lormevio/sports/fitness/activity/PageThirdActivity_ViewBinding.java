/*
 * Binds the views of PageThirdActivity's layout to the activity's fields, and later clears them,
 * through the Butter Knife Unbinder contract. The constructor looks up each view by its id under
 * the given source view, casting where a specific type is needed, and writes it into the target's
 * field. unbind then nulls the same fields and drops the target. The two methods must run in that
 * order, and unbind only once, since a second call finds no target and throws. The target's fields
 * are assigned directly, so they must be reachable from this package.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

/**
 * T lets a subclass of PageThirdActivity reuse this binder; each field written below must exist on
 * that class with a matching type.
 */
public class PageThirdActivity_ViewBinding<T extends PageThirdActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind and is null afterwards, which is how unbind
   * detects a repeat call.
   */
  protected T target;

  /**
   * Must run on the UI thread, after the activity's content view exists under source, or the
   * lookups find nothing.
   */
  @UiThread
  public PageThirdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source hierarchy for the id, and a missing view makes Butter Knife
    // throw with the quoted field description in its message. A layout lacking any of these ids
    // therefore fails here rather than later with a null field. The AsType variant also casts, so
    // a view of the wrong class fails at this point too.
    target.indexView01 = Utils.findRequiredViewAsType(source, R.id.indexView01, "field 'indexView01'", TextView.class);
    target.indexView02 = Utils.findRequiredViewAsType(source, R.id.indexView02, "field 'indexView02'", TextView.class);
    // Fields typed as plain View use the lookup without a cast, so any view class is accepted for
    // these ids.
    target.leftImgView = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.occupationViewGroup = Utils.findRequiredView(source, R.id.occupationViewGroup, "field 'occupationViewGroup'");
    target.occupationView = Utils.findRequiredViewAsType(source, R.id.occupationView, "field 'occupationView'", TextView.class);
    target.occupationViewArrow = Utils.findRequiredViewAsType(source, R.id.occupationViewArrow, "field 'occupationViewArrow'", ImageView.class);
    target.occupationViewChild = Utils.findRequiredView(source, R.id.occupationViewChild, "field 'occupationViewChild'");
    target.occupationChildLayout = Utils.findRequiredView(source, R.id.occupationChildLayout, "field 'occupationChildLayout'");
    target.sportViewGroup = Utils.findRequiredView(source, R.id.sportViewGroup, "field 'sportViewGroup'");
    target.sportView = Utils.findRequiredViewAsType(source, R.id.sportView, "field 'sportView'", TextView.class);
    target.sportViewArrow = Utils.findRequiredViewAsType(source, R.id.sportViewArrow, "field 'sportViewArrow'", ImageView.class);
    target.sportViewChild = Utils.findRequiredView(source, R.id.sportViewChild, "field 'sportViewChild'");
    target.sportViewChildLayout = Utils.findRequiredView(source, R.id.sportViewChildLayout, "field 'sportViewChildLayout'");
    target.badViewGroup = Utils.findRequiredView(source, R.id.badViewGroup, "field 'badViewGroup'");
    target.badView = Utils.findRequiredViewAsType(source, R.id.badView, "field 'badView'", TextView.class);
    target.badViewArrow = Utils.findRequiredViewAsType(source, R.id.badViewArrow, "field 'badViewArrow'", ImageView.class);
    target.badViewChild = Utils.findRequiredView(source, R.id.badViewChild, "field 'badViewChild'");
    target.badViewChildLayout = Utils.findRequiredView(source, R.id.badViewChildLayout, "field 'badViewChildLayout'");
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
    target.occupationRadioGroup = Utils.findRequiredViewAsType(source, R.id.occupationRadioGroup, "field 'occupationRadioGroup'", RadioGroup.class);
    target.occupationA = Utils.findRequiredViewAsType(source, R.id.occupationA, "field 'occupationA'", RadioButton.class);
    target.occupationB = Utils.findRequiredViewAsType(source, R.id.occupationB, "field 'occupationB'", RadioButton.class);
    target.occupationC = Utils.findRequiredViewAsType(source, R.id.occupationC, "field 'occupationC'", RadioButton.class);
    target.sportRadioGroup = Utils.findRequiredViewAsType(source, R.id.sportRadioGroup, "field 'sportRadioGroup'", RadioGroup.class);
    target.sportA = Utils.findRequiredViewAsType(source, R.id.sportA, "field 'sportA'", RadioButton.class);
    target.sportB = Utils.findRequiredViewAsType(source, R.id.sportB, "field 'sportB'", RadioButton.class);
    target.sportC = Utils.findRequiredViewAsType(source, R.id.sportC, "field 'sportC'", RadioButton.class);
    target.sportD = Utils.findRequiredViewAsType(source, R.id.sportD, "field 'sportD'", RadioButton.class);
    target.sportE = Utils.findRequiredViewAsType(source, R.id.sportE, "field 'sportE'", RadioButton.class);
    target.habitA = Utils.findRequiredViewAsType(source, R.id.habitA, "field 'habitA'", CheckBox.class);
    target.habitB = Utils.findRequiredViewAsType(source, R.id.habitB, "field 'habitB'", CheckBox.class);
    target.habitC = Utils.findRequiredViewAsType(source, R.id.habitC, "field 'habitC'", CheckBox.class);
    target.habitD = Utils.findRequiredViewAsType(source, R.id.habitD, "field 'habitD'", CheckBox.class);
    // SimplePlayerView comes from another package, so the layout's view with this id must be of
    // that class or a subclass of it.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind must call this, so the base fields are
   * cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second call, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views, and code in the activity
    // that reads them after unbind will see null.
    target.indexView01 = null;
    target.indexView02 = null;
    target.leftImgView = null;
    target.titleTextView = null;
    target.occupationViewGroup = null;
    target.occupationView = null;
    target.occupationViewArrow = null;
    target.occupationViewChild = null;
    target.occupationChildLayout = null;
    target.sportViewGroup = null;
    target.sportView = null;
    target.sportViewArrow = null;
    target.sportViewChild = null;
    target.sportViewChildLayout = null;
    target.badViewGroup = null;
    target.badView = null;
    target.badViewArrow = null;
    target.badViewChild = null;
    target.badViewChildLayout = null;
    target.spaceViewGroup = null;
    target.spaceView = null;
    target.nextBt = null;
    target.occupationRadioGroup = null;
    target.occupationA = null;
    target.occupationB = null;
    target.occupationC = null;
    target.sportRadioGroup = null;
    target.sportA = null;
    target.sportB = null;
    target.sportC = null;
    target.sportD = null;
    target.sportE = null;
    target.habitA = null;
    target.habitB = null;
    target.habitC = null;
    target.habitD = null;
    target.simplePlayerView = null;

    // Marks the binding as cleared, which is the state the check above tests.
    this.target = null;
  }
}
