/*
 * Binds the share screen's views to fields of a ShareSegmentActivity and routes taps on the close
 * and submit views to its onClick. The constructor finds each view by id and installs the click
 * listeners. unbind nulls the same fields, detaches both listeners and drops the target; it may
 * run only once, after construction.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CustomTextView;
import com.lormevio.sports.fitness.widget.LoadingStateView;

/**
 * T lets subclasses of ShareSegmentActivity reuse this binding.
 */
public class ShareSegmentActivity_ViewBinding<T extends ShareSegmentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners, since the target's own fields are cleared
   * before that step.
   */
  private View shareSegmentCloseView;

  private View submitView;

  @UiThread
  public ShareSegmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.shareAgain = Utils.findRequiredViewAsType(source, R.id.share_again, "field 'shareAgain'", TextView.class);
    target.loadingStateView = Utils.findRequiredViewAsType(source, R.id.loading_state_view, "field 'loadingStateView'", LoadingStateView.class);
    View view;
    // Close and submit are each looked up once and used both as a field and as a click source.
    // castView throws, naming the field, if the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.share_segment_close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.share_segment_close, "field 'close'", ImageView.class);
    shareSegmentCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view itself, so onClick tells close and submit apart by its id.
        target.onClick(clickedView);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.feedbackPlanImg = Utils.findRequiredViewAsType(source, R.id.feedback_plan_img, "field 'feedbackPlanImg'", ImageView.class);
    target.shareCanvasContainer = Utils.findRequiredView(source, R.id.share_canvas_container, "field 'shareCanvasContainer'");
    target.shareTime = Utils.findRequiredViewAsType(source, R.id.share_time, "field 'shareTime'", TextView.class);
    target.shareHaoneng = Utils.findRequiredViewAsType(source, R.id.share_haoneng, "field 'shareHaoneng'", TextView.class);
    target.shareFinish = Utils.findRequiredViewAsType(source, R.id.share_finish, "field 'shareFinish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_share_submit, "field 'buttonShareSubmit' and method 'onClick'");
    target.buttonShareSubmit = Utils.castView(view, R.id.button_share_submit, "field 'buttonShareSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", CustomTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareAgain = null;
    target.loadingStateView = null;
    target.close = null;
    target.titleTextView = null;
    target.feedbackPlanImg = null;
    target.shareCanvasContainer = null;
    target.shareTime = null;
    target.shareHaoneng = null;
    target.shareFinish = null;
    target.buttonShareSubmit = null;
    target.shareTitle = null;

    // Without this, the views would keep calling onClick on an activity whose view fields are now
    // null.
    shareSegmentCloseView.setOnClickListener(null);
    shareSegmentCloseView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
