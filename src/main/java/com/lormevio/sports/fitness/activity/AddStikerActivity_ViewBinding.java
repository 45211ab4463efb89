/*
 * Butter Knife binding for AddStikerActivity. The constructor finds each bound view in source by
 * id, casts it into the activity's field, and routes clicks on the back image and the continue
 * label to the activity's onClick. unbind nulls those fields, removes both click listeners and
 * clears target, so a second unbind throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.StikerView;

public class AddStikerActivity_ViewBinding<T extends AddStikerActivity> implements Unbinder {
  protected T target;

  private View leftView;

  private View rightView;

  @UiThread
  public AddStikerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.stikerView = Utils.findRequiredViewAsType(source, R.id.stiker_view, "field 'stikerView'", StikerView.class);
    view = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView' and method 'onClick'");
    target.leftImgView = Utils.castView(view, R.id.leftImgView, "field 'leftImgView'", ImageView.class);
    // The view is kept so unbind can remove its click listener after the activity's field has been
    // nulled.
    leftView = view;
    // Clicks are debounced before they are forwarded to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightTextView, "field 'rightTextView' and method 'onClick'");
    target.rightTextView = Utils.castView(view, R.id.rightTextView, "field 'rightTextView'", TextView.class);
    // Kept for the same reason as leftView: unbind clears this listener through it.
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.stikerFramelayout = Utils.findRequiredViewAsType(source, R.id.stiker_framelayout, "field 'stikerFramelayout'", FrameLayout.class);
    target.stikerRecyclerview = Utils.findRequiredViewAsType(source, R.id.stiker_recyclerview, "field 'stikerRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling unbind twice lands here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.stikerView = null;
    target.leftImgView = null;
    target.titleTextView = null;
    target.rightTextView = null;
    target.stikerFramelayout = null;
    target.stikerRecyclerview = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
