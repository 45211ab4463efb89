package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

/**
 * Binds the activity's views by id. Each required lookup throws if the id is missing from the
 * layout.
 */
public class NotificationCenterActivity_ViewBinding<T extends NotificationCenterActivity> implements Unbinder {
  protected T target;

  private View leftImgClickView;

  @UiThread
  public NotificationCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView' and method 'onClick'");
    target.leftImgView = Utils.castView(view, R.id.leftImgView, "field 'leftImgView'", ImageView.class);
    // Kept so unbind can remove the click listener.
    leftImgClickView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.notification_center_tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.notification_center_viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot. A second call throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftImgView = null;
    target.titleTextView = null;
    target.mTablayout = null;
    target.mViewpager = null;

    leftImgClickView.setOnClickListener(null);
    leftImgClickView = null;

    this.target = null;
  }
}
