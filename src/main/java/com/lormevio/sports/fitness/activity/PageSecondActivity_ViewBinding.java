/*
 * Fills the fields of a PageSecondActivity with views looked up by id under source, and sets them
 * back to null in unbind. Three sections, height, weight and shape, each get a text view, an arrow
 * image, a group, a child and a child layout. Height and weight each also get a NumberPickerView,
 * and shape gets an image and a shapeSelectView. A missing or wrongly typed view throws an
 * IllegalStateException that names the field. unbind throws if it is called after target was
 * already cleared.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.shapeSelectView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Binds the views of a PageSecondActivity onto its fields, and clears them again in unbind.
 */
public class PageSecondActivity_ViewBinding<T extends PageSecondActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to refuse a second call.
   */
  protected T target;

  /**
   * UiThread marks the constructor for the main thread, the only thread on which these views are
   * touched.
   */
  @UiThread
  public PageSecondActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The class argument decides the cast. If the view with id simplePlayerView is not a
    // SimplePlayerView, the lookup throws instead of assigning.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.indexView01 = Utils.findRequiredViewAsType(source, R.id.indexView01, "field 'indexView01'", TextView.class);
    target.indexView02 = Utils.findRequiredViewAsType(source, R.id.indexView02, "field 'indexView02'", TextView.class);
    target.leftImgView = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView'");
    target.heightView = Utils.findRequiredViewAsType(source, R.id.heightView, "field 'heightView'", TextView.class);
    target.heightViewArrow = Utils.findRequiredViewAsType(source, R.id.heightViewArrow, "field 'heightViewArrow'", ImageView.class);
    // Groups, children and child layouts use findRequiredView with no class, so their fields take
    // them as plain View.
    target.heightViewGroup = Utils.findRequiredView(source, R.id.heightViewGroup, "field 'heightViewGroup'");
    target.heightViewChild = Utils.findRequiredView(source, R.id.heightViewChild, "field 'heightViewChild'");
    target.heightChildLayout = Utils.findRequiredView(source, R.id.heightChildLayout, "field 'heightChildLayout'");
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weightView, "field 'weightView'", TextView.class);
    target.weightViewGroup = Utils.findRequiredView(source, R.id.weightViewGroup, "field 'weightViewGroup'");
    target.weightViewArrow = Utils.findRequiredViewAsType(source, R.id.weightViewArrow, "field 'weightViewArrow'", ImageView.class);
    target.weightViewChild = Utils.findRequiredView(source, R.id.weightViewChild, "field 'weightViewChild'");
    target.weightViewChildLayout = Utils.findRequiredView(source, R.id.weightViewChildLayout, "field 'weightViewChildLayout'");
    target.shapeView = Utils.findRequiredViewAsType(source, R.id.shapeView, "field 'shapeView'", TextView.class);
    target.shapeViewGroup = Utils.findRequiredView(source, R.id.shapeViewGroup, "field 'shapeViewGroup'");
    target.shapeViewArrow = Utils.findRequiredViewAsType(source, R.id.shapeViewArrow, "field 'shapeViewArrow'", ImageView.class);
    target.shapeViewChild = Utils.findRequiredView(source, R.id.shapeViewChild, "field 'shapeViewChild'");
    target.shapeViewChildLayout = Utils.findRequiredView(source, R.id.shapeViewChildLayout, "field 'shapeViewChildLayout'");
    target.shapeImageView = Utils.findRequiredViewAsType(source, R.id.shapeImageView, "field 'shapeImageView'", ImageView.class);
    // The field keeps the lower-case class name shapeSelectView, exactly as that class is declared
    // in the widget package.
    target.mshapeSelectView = Utils.findRequiredViewAsType(source, R.id.mshapeSelectView, "field 'mshapeSelectView'", shapeSelectView.class);
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
    // The two pickers are looked up last. If either id is missing, every earlier field is already
    // assigned when the exception leaves the constructor.
    target.heightPicker = Utils.findRequiredViewAsType(source, R.id.heightPicker, "field 'heightPicker'", NumberPickerView.class);
    target.weightPicker = Utils.findRequiredViewAsType(source, R.id.weightPicker, "field 'weightPicker'", NumberPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call reaches this check with target null and throws, so calling unbind twice fails
    // rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field bound in the constructor is cleared here in the same order. A field added to one
    // list must also be added to the other.
    target.simplePlayerView = null;
    target.titleTextView = null;
    target.indexView01 = null;
    target.indexView02 = null;
    target.leftImgView = null;
    target.heightView = null;
    target.heightViewArrow = null;
    target.heightViewGroup = null;
    target.heightViewChild = null;
    target.heightChildLayout = null;
    target.weightView = null;
    target.weightViewGroup = null;
    target.weightViewArrow = null;
    target.weightViewChild = null;
    target.weightViewChildLayout = null;
    target.shapeView = null;
    target.shapeViewGroup = null;
    target.shapeViewArrow = null;
    target.shapeViewChild = null;
    target.shapeViewChildLayout = null;
    target.shapeImageView = null;
    target.mshapeSelectView = null;
    target.spaceView = null;
    target.spaceViewGroup = null;
    target.nextBt = null;
    target.heightPicker = null;
    target.weightPicker = null;

    // Nulled last; after this the binding holds neither the activity nor any of its views.
    this.target = null;
  }
}
