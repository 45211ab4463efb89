/*
 * Finds each view of ActionShareActivity's layout by id and stores it in the activity's matching
 * field, then nulls those fields on unbind. Typed lookups cast to the named widget class, and
 * untyped ones keep a plain View. The binding holds its target from construction until unbind, and
 * unbind may run only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

/**
 * ButterKnife binding for ActionShareActivity. Every view is required; the activity sets its
 * click listeners itself.
 */
public class ActionShareActivity_ViewBinding<T extends ActionShareActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * unbound.
   */
  protected T target;

  @UiThread
  public ActionShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description is only used in the error thrown when the id is missing from the
    // layout or the view is not of the given class.
    target.shareBitmapView = Utils.findRequiredViewAsType(source, R.id.shareBitmapView, "field 'shareBitmapView'", LinearLayout.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.momentImageView = Utils.findRequiredViewAsType(source, R.id.momentImageView, "field 'momentImageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.usertimeTv = Utils.findRequiredViewAsType(source, R.id.usertimeTv, "field 'usertimeTv'", TextView.class);
    target.usercalorieTv = Utils.findRequiredViewAsType(source, R.id.usercalorieTv, "field 'usercalorieTv'", TextView.class);
    target.usercountTv = Utils.findRequiredViewAsType(source, R.id.usercountTv, "field 'usercountTv'", TextView.class);
    target.feedbackImageView = Utils.findRequiredViewAsType(source, R.id.feedbackImageView, "field 'feedbackImageView'", ImageView.class);
    // The share and close targets are bound without a cast, so the layout may use any view class
    // for these ids.
    target.qqView = Utils.findRequiredView(source, R.id.qqView, "field 'qqView'");
    target.weiboView = Utils.findRequiredView(source, R.id.weiboView, "field 'weiboView'");
    target.weichatView = Utils.findRequiredView(source, R.id.weichatView, "field 'weichatView'");
    target.friendView = Utils.findRequiredView(source, R.id.friendView, "field 'friendView'");
    target.qqbottomView = Utils.findRequiredView(source, R.id.qqbottomView, "field 'qqbottomView'");
    target.weichatbottomView = Utils.findRequiredView(source, R.id.weichatbottomView, "field 'weichatbottomView'");
    target.weibobottomView = Utils.findRequiredView(source, R.id.weibobottomView, "field 'weibobottomView'");
    target.friendbottomView = Utils.findRequiredView(source, R.id.friendbottomView, "field 'friendbottomView'");
    target.closeView = Utils.findRequiredView(source, R.id.closeView, "field 'closeView'");
    // Both share view groups are plain Views as well; any class the layout uses for them is
    // accepted.
    target.shareVG01 = Utils.findRequiredView(source, R.id.shareVG01, "field 'shareVG01'");
    target.shareVG02 = Utils.findRequiredView(source, R.id.shareVG02, "field 'shareVG02'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of passing silently, which catches double teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the view tree, so nothing can touch
    // these views after unbind.
    target.shareBitmapView = null;
    target.avatarImageView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.contentTv = null;
    target.momentImageView = null;
    target.titleTv = null;
    target.usertimeTv = null;
    target.usercalorieTv = null;
    target.usercountTv = null;
    target.feedbackImageView = null;
    target.qqView = null;
    target.weiboView = null;
    target.weichatView = null;
    target.friendView = null;
    target.qqbottomView = null;
    target.weichatbottomView = null;
    target.weibobottomView = null;
    target.friendbottomView = null;
    target.closeView = null;
    target.shareVG01 = null;
    target.shareVG02 = null;

    // Clearing the target makes the next unbind call fail the check above.
    this.target = null;
  }
}
