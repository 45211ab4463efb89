/*
 * Looks up each view of a PageFourActivity layout by id under the given root and stores it in the
 * activity's matching field, then sets those same fields back to null in unbind. The constructor
 * must run on the UI thread once the layout exists under source. A missing id, or a view of the
 * wrong class, throws an IllegalStateException whose message names the field, and every field
 * bound before it stays set. The binding keeps the activity in target until unbind, and unbind can
 * run only once: a second call finds target null and throws.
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
 * Binds the views of a PageFourActivity onto its fields, and clears them again in unbind.
 */
public class PageFourActivity_ViewBinding<T extends PageFourActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public PageFourActivity_ViewBinding(T target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity.
    this.target = target;

    // Utils.findRequiredViewAsType finds the view by id and casts it to the given class. The
    // quoted text is used only in the error message when the view is absent or of another class.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.indexView01 = Utils.findRequiredViewAsType(source, R.id.indexView01, "field 'indexView01'", TextView.class);
    target.indexView02 = Utils.findRequiredViewAsType(source, R.id.indexView02, "field 'indexView02'", TextView.class);
    // findRequiredView does no cast, so leftImgView and the other fields bound this way receive a
    // plain View.
    target.leftImgView = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView'");
    // The target section is bound as one set: its text, whole group, arrow image, child area, a
    // RadioGroup, a child layout, and two RadioButtons, targetA and targetB.
    target.targetView = Utils.findRequiredViewAsType(source, R.id.targetView, "field 'targetView'", TextView.class);
    target.targetViewGroup = Utils.findRequiredView(source, R.id.targetViewGroup, "field 'targetViewGroup'");
    target.targetViewArrow = Utils.findRequiredViewAsType(source, R.id.targetViewArrow, "field 'targetViewArrow'", ImageView.class);
    target.targetViewChild = Utils.findRequiredView(source, R.id.targetViewChild, "field 'targetViewChild'");
    target.targetRadioGroup = Utils.findRequiredViewAsType(source, R.id.targetRadioGroup, "field 'targetRadioGroup'", RadioGroup.class);
    target.targetChildLayout = Utils.findRequiredView(source, R.id.targetChildLayout, "field 'targetChildLayout'");
    target.targetA = Utils.findRequiredViewAsType(source, R.id.targetA, "field 'targetA'", RadioButton.class);
    target.targetB = Utils.findRequiredViewAsType(source, R.id.targetB, "field 'targetB'", RadioButton.class);
    // The strength section repeats the same set of fields, with three RadioButtons, strengthA to
    // strengthC.
    target.strengthView = Utils.findRequiredViewAsType(source, R.id.strengthView, "field 'strengthView'", TextView.class);
    target.strengthViewGroup = Utils.findRequiredView(source, R.id.strengthViewGroup, "field 'strengthViewGroup'");
    target.strengthViewArrow = Utils.findRequiredViewAsType(source, R.id.strengthViewArrow, "field 'strengthViewArrow'", ImageView.class);
    target.strengthViewChild = Utils.findRequiredView(source, R.id.strengthViewChild, "field 'strengthViewChild'");
    target.strengthRadioGroup = Utils.findRequiredViewAsType(source, R.id.strengthRadioGroup, "field 'strengthRadioGroup'", RadioGroup.class);
    target.strengthViewChildLayout = Utils.findRequiredView(source, R.id.strengthViewChildLayout, "field 'strengthViewChildLayout'");
    target.strengthA = Utils.findRequiredViewAsType(source, R.id.strengthA, "field 'strengthA'", RadioButton.class);
    target.strengthB = Utils.findRequiredViewAsType(source, R.id.strengthB, "field 'strengthB'", RadioButton.class);
    target.strengthC = Utils.findRequiredViewAsType(source, R.id.strengthC, "field 'strengthC'", RadioButton.class);
    // The place section has the same set but no radio group. Its four options, placeA to placeD,
    // are CheckBoxes, so each is checked on its own and any mix of them can be on at once.
    target.placeView = Utils.findRequiredViewAsType(source, R.id.placeView, "field 'placeView'", TextView.class);
    target.placeViewGroup = Utils.findRequiredView(source, R.id.placeViewGroup, "field 'placeViewGroup'");
    target.placeViewArrow = Utils.findRequiredViewAsType(source, R.id.placeViewArrow, "field 'placeViewArrow'", ImageView.class);
    target.placeViewChild = Utils.findRequiredView(source, R.id.placeViewChild, "field 'placeViewChild'");
    target.placeViewChildLayout = Utils.findRequiredView(source, R.id.placeViewChildLayout, "field 'placeViewChildLayout'");
    target.placeA = Utils.findRequiredViewAsType(source, R.id.placeA, "field 'placeA'", CheckBox.class);
    target.placeB = Utils.findRequiredViewAsType(source, R.id.placeB, "field 'placeB'", CheckBox.class);
    target.placeC = Utils.findRequiredViewAsType(source, R.id.placeC, "field 'placeC'", CheckBox.class);
    target.placeD = Utils.findRequiredViewAsType(source, R.id.placeD, "field 'placeD'", CheckBox.class);
    // spaceView, spaceViewGroup and nextBt are held as plain View, with no cast.
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
  }

  /**
   * CallSuper requires a subclass that overrides unbind to call this one, so these fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so that the null check and the clearing below work on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's hold on the view tree. Code in the activity that
    // reads these fields after unbind sees null.
    target.simplePlayerView = null;
    target.titleTextView = null;
    target.indexView01 = null;
    target.indexView02 = null;
    target.leftImgView = null;
    target.targetView = null;
    target.targetViewGroup = null;
    target.targetViewArrow = null;
    target.targetViewChild = null;
    target.targetRadioGroup = null;
    target.targetChildLayout = null;
    target.targetA = null;
    target.targetB = null;
    target.strengthView = null;
    target.strengthViewGroup = null;
    target.strengthViewArrow = null;
    target.strengthViewChild = null;
    target.strengthRadioGroup = null;
    target.strengthViewChildLayout = null;
    target.strengthA = null;
    target.strengthB = null;
    target.strengthC = null;
    target.placeView = null;
    target.placeViewGroup = null;
    target.placeViewArrow = null;
    target.placeViewChild = null;
    target.placeViewChildLayout = null;
    target.placeA = null;
    target.placeB = null;
    target.placeC = null;
    target.placeD = null;
    target.spaceView = null;
    target.spaceViewGroup = null;
    target.nextBt = null;

    // Cleared last, after the fields, so a second unbind throws at the check above instead of
    // clearing again.
    this.target = null;
  }
}
