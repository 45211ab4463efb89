/*
 * Binds PageFiveActivity's views by id: four body-part sections (chest, abs, arm, leg), each with
 * a group, child, child layout, label, divider line, arrow and checkboxes, plus the header,
 * player, step labels and next button. Untyped lookups keep a plain View, and typed ones cast to
 * the named class. unbind nulls every field set here and then the target, and it may run only
 * once.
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
 * Binds the views of a PageFiveActivity onto its fields, and clears them again in unbind.
 */
public class PageFiveActivity_ViewBinding<T extends PageFiveActivity> implements Unbinder {
  /**
   * Set until unbind. A null here marks the binding as already cleared.
   */
  protected T target;

  @UiThread
  public PageFiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The back button is a plain View here, so any clickable view class in the layout will do.
    target.leftImgView = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView'");
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    // Each section's group, child and child layout are bound as plain Views, so only generic View
    // operations apply to them.
    target.chestViewGroup = Utils.findRequiredView(source, R.id.chestViewGroup, "field 'chestViewGroup'");
    target.chestViewChild = Utils.findRequiredView(source, R.id.chestViewChild, "field 'chestViewChild'");
    // The chest child layout uses the id chestChildLayout, while the other sections use names
    // ending in ViewChildLayout; the ids must match the layout as they stand.
    target.chestChildLayout = Utils.findRequiredView(source, R.id.chestChildLayout, "field 'chestChildLayout'");
    target.absViewGroup = Utils.findRequiredView(source, R.id.absViewGroup, "field 'absViewGroup'");
    target.absViewChild = Utils.findRequiredView(source, R.id.absViewChild, "field 'absViewChild'");
    target.absViewChildLayout = Utils.findRequiredView(source, R.id.absViewChildLayout, "field 'absViewChildLayout'");
    target.armViewGroup = Utils.findRequiredView(source, R.id.armViewGroup, "field 'armViewGroup'");
    target.armViewChild = Utils.findRequiredView(source, R.id.armViewChild, "field 'armViewChild'");
    target.armViewChildLayout = Utils.findRequiredView(source, R.id.armViewChildLayout, "field 'armViewChildLayout'");
    target.legViewGroup = Utils.findRequiredView(source, R.id.legViewGroup, "field 'legViewGroup'");
    target.legViewChild = Utils.findRequiredView(source, R.id.legViewChild, "field 'legViewChild'");
    target.legViewChildLayout = Utils.findRequiredView(source, R.id.legViewChildLayout, "field 'legViewChildLayout'");
    // The four section labels must be TextViews or the cast fails during binding.
    target.chestView = Utils.findRequiredViewAsType(source, R.id.chestView, "field 'chestView'", TextView.class);
    target.absView = Utils.findRequiredViewAsType(source, R.id.absView, "field 'absView'", TextView.class);
    target.legView = Utils.findRequiredViewAsType(source, R.id.legView, "field 'legView'", TextView.class);
    target.armView = Utils.findRequiredViewAsType(source, R.id.armView, "field 'armView'", TextView.class);
    // The divider lines are plain Views bound in the same chest, abs, leg, arm order as the labels
    // above.
    target.chestLine = Utils.findRequiredView(source, R.id.chestLine, "field 'chestLine'");
    target.absLine = Utils.findRequiredView(source, R.id.absLine, "field 'absLine'");
    target.legLine = Utils.findRequiredView(source, R.id.legLine, "field 'legLine'");
    target.armLine = Utils.findRequiredView(source, R.id.armLine, "field 'armLine'");
    // The player must be a SimplePlayerView or a subclass in this layout.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    target.indexView01 = Utils.findRequiredViewAsType(source, R.id.indexView01, "field 'indexView01'", TextView.class);
    target.indexView02 = Utils.findRequiredViewAsType(source, R.id.indexView02, "field 'indexView02'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // nextBt is a plain View here, so any view class with this id works.
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
    // The arrows are cast to ImageView, so each id must point at an ImageView or a subclass.
    target.chestViewArrow = Utils.findRequiredViewAsType(source, R.id.chestViewArrow, "field 'chestViewArrow'", ImageView.class);
    target.absViewArrow = Utils.findRequiredViewAsType(source, R.id.absViewArrow, "field 'absViewArrow'", ImageView.class);
    target.legViewArrow = Utils.findRequiredViewAsType(source, R.id.legViewArrow, "field 'legViewArrow'", ImageView.class);
    target.armViewArrow = Utils.findRequiredViewAsType(source, R.id.armViewArrow, "field 'armViewArrow'", ImageView.class);
    // Chest, abs and arm have two checkboxes each (A and B), while leg has four (A to D), all cast
    // to CheckBox.
    target.chestA = Utils.findRequiredViewAsType(source, R.id.chestA, "field 'chestA'", CheckBox.class);
    target.chestB = Utils.findRequiredViewAsType(source, R.id.chestB, "field 'chestB'", CheckBox.class);
    target.absA = Utils.findRequiredViewAsType(source, R.id.absA, "field 'absA'", CheckBox.class);
    target.absB = Utils.findRequiredViewAsType(source, R.id.absB, "field 'absB'", CheckBox.class);
    target.legA = Utils.findRequiredViewAsType(source, R.id.legA, "field 'legA'", CheckBox.class);
    target.legB = Utils.findRequiredViewAsType(source, R.id.legB, "field 'legB'", CheckBox.class);
    // legC and legD exist only for the leg section; the layout must define both ids or binding
    // throws.
    target.legC = Utils.findRequiredViewAsType(source, R.id.legC, "field 'legC'", CheckBox.class);
    target.legD = Utils.findRequiredViewAsType(source, R.id.legD, "field 'legD'", CheckBox.class);
    target.armA = Utils.findRequiredViewAsType(source, R.id.armA, "field 'armA'", CheckBox.class);
    target.armB = Utils.findRequiredViewAsType(source, R.id.armB, "field 'armB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field releases the view tree from the activity; a field added to the
    // constructor must also be cleared here.
    target.leftImgView = null;
    target.spaceView = null;
    target.spaceViewGroup = null;
    target.chestViewGroup = null;
    target.chestViewChild = null;
    target.chestChildLayout = null;
    target.absViewGroup = null;
    target.absViewChild = null;
    target.absViewChildLayout = null;
    target.armViewGroup = null;
    target.armViewChild = null;
    target.armViewChildLayout = null;
    target.legViewGroup = null;
    target.legViewChild = null;
    target.legViewChildLayout = null;
    target.chestView = null;
    target.absView = null;
    target.legView = null;
    target.armView = null;
    target.chestLine = null;
    target.absLine = null;
    target.legLine = null;
    target.armLine = null;
    target.simplePlayerView = null;
    target.indexView01 = null;
    target.indexView02 = null;
    target.titleTextView = null;
    target.nextBt = null;
    target.chestViewArrow = null;
    target.absViewArrow = null;
    target.legViewArrow = null;
    target.armViewArrow = null;
    // The checkboxes are cleared in the same order they were bound.
    target.chestA = null;
    target.chestB = null;
    target.absA = null;
    target.absB = null;
    target.legA = null;
    target.legB = null;
    target.legC = null;
    target.legD = null;
    target.armA = null;
    target.armB = null;

    // Clearing the target is what arms the check at the top of unbind.
    this.target = null;
  }
}
