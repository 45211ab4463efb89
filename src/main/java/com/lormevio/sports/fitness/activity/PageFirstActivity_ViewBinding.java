/*
 * Looks up PageFirstActivity's views by id and stores them in its fields, casting wherever the
 * field has a widget type, then clears every field in unbind. Each lookup is required, so a
 * missing id or a mismatched class throws during construction with a message naming the field. The
 * binding holds its target from construction until unbind, which may be called once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Binds the views of a PageFirstActivity onto its fields, and clears them again in unbind.
 */
public class PageFirstActivity_ViewBinding<T extends PageFirstActivity> implements Unbinder {
  /**
   * Null after unbind; that null is what the check in unbind tests.
   */
  protected T target;

  @UiThread
  public PageFirstActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.indexView01 = Utils.findRequiredViewAsType(source, R.id.indexView01, "field 'indexView01'", TextView.class);
    target.indexView02 = Utils.findRequiredViewAsType(source, R.id.indexView02, "field 'indexView02'", TextView.class);
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.birthdayView, "field 'birthdayView'", TextView.class);
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    target.nextBt = Utils.findRequiredViewAsType(source, R.id.nextBt, "field 'nextBt'", Button.class);
    // The field name and the id differ here: backView is bound to leftImgView, so a rename on
    // either side must keep this pairing.
    target.backView = Utils.findRequiredView(source, R.id.leftImgView, "field 'backView'");
    target.radiomale = Utils.findRequiredViewAsType(source, R.id.radiomale, "field 'radiomale'", RadioButton.class);
    // radioFemale is bound to the id radiofeamle; the id spelling must match the layout as
    // written.
    target.radioFemale = Utils.findRequiredViewAsType(source, R.id.radiofeamle, "field 'radioFemale'", RadioButton.class);
    target.radioParent = Utils.findRequiredViewAsType(source, R.id.radioParent, "field 'radioParent'", RadioGroup.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.birthdayChild = Utils.findRequiredView(source, R.id.birthdayChild, "field 'birthdayChild'");
    target.birthdayArrow = Utils.findRequiredViewAsType(source, R.id.birthdayArrow, "field 'birthdayArrow'", ImageView.class);
    target.birthdayLayout = Utils.findRequiredView(source, R.id.birthdayLayout, "field 'birthdayLayout'");
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    // The layout element must be a NumberPickerView or a subclass, or the cast fails while
    // binding.
    target.birthdayPicker = Utils.findRequiredViewAsType(source, R.id.birthdayPicker, "field 'birthdayPicker'", NumberPickerView.class);
    target.birthdayViewGroup = Utils.findRequiredView(source, R.id.birthdayViewGroup, "field 'birthdayViewGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled so the activity holds no views after unbind.
    target.indexView01 = null;
    target.indexView02 = null;
    target.birthdayView = null;
    target.simplePlayerView = null;
    target.nextBt = null;
    target.backView = null;
    target.radiomale = null;
    target.radioFemale = null;
    target.radioParent = null;
    target.titleTextView = null;
    target.spaceView = null;
    target.birthdayChild = null;
    target.birthdayArrow = null;
    target.birthdayLayout = null;
    target.spaceViewGroup = null;
    target.birthdayPicker = null;
    target.birthdayViewGroup = null;

    // Dropping the target makes any later unbind fail the check above.
    this.target = null;
  }
}
