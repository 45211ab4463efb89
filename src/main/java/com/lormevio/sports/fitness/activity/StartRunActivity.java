/*
 * Runs the run-start screen. Tapping the circle button asks for three location permissions one
 * after another, then checks that the GPS provider is on. It then measures the button's center and
 * plays a circular expand animation from that point. When the expand ends, a four-step scale
 * countdown plays. After the last step the screen opens RuningActivity with the same center and
 * closes itself. The countdownAnimator field holds the current step, and the expand-end guard and
 * onDestroy both read it.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.dialog.AlertDialogUtils;
import com.lormevio.sports.fitness.widget.CircleButtonView;
import com.lormevio.sports.fitness.widget.CircleColorView;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class StartRunActivity extends AbsMVVMBaseActivity<BasePresenter> {
    @BindView(R.id.leftImgView)
    View leftImgView;
    @BindView(R.id.titlebar)
    View titlebar;
    @BindView(R.id.rl01)
    View rl01;
    /**
     * Center of the circle button, stored so the expand animation and RuningActivity use the same
     * point. Both stay 0 until permissions are granted and GPS is on.
     */
    public int centerX;
    public int centerY;
    @BindView(R.id.circleBV)
    CircleButtonView circleBV;
    @BindView(R.id.tv01)
    TextView tv01;
    @BindView(R.id.tv02)
    TextView tv02;
    @BindView(R.id.tv03)
    TextView tv03;
    @BindView(R.id.tv04)
    TextView tv04;
    @BindView(R.id.circleViewGroup)
    CircleColorView circleColorView;
    @BindView(R.id.numberTv)
    TextView numberTv;
    private RxPermissions permissions = null;
    /**
     * Holds the AnimatorSet of the countdown step now playing. Each step replaces it, so the guard
     * in onAnimEnd and the cancel in onDestroy always see the latest one.
     */
    private AnimatorSet countdownAnimator;

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "跑步开始页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_run_main_layout;
    }

    /**
     * One label per step. Indexes 0 to 3 are shown and index 4 ends the countdown, so at 800 ms
     * per step the countdown lasts 3.2 s.
     */
    String[] countdownLabels = {"3", "2", "1", "GO"};

    @Override
    protected void initData() {
        // Must be created before any button tap, because requestLocationPermissions uses it.
        permissions = new RxPermissions(this);
        tv01.setTypeface(FontUtils.getNumberTypeface(this));
        tv02.setTypeface(FontUtils.getNumberTypeface(this));
        tv03.setTypeface(FontUtils.getNumberTypeface(this));
        tv04.setTypeface(FontUtils.getNumberTypeface(this));
        numberTv.setTypeface(FontUtils.getNumberTypeface(this));

        // A tap only starts the permission chain. The expand animation runs only once every
        // permission is granted and GPS is enabled.
        circleBV.setBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermissions();
            }
        });

        // 圆形扩散动画结束后开始倒计时
        circleColorView.setOnAnimEndListener(new CircleColorView.OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                // The countdown starts only if none is running, so a repeated end callback cannot
                // start a second, overlapping chain, and never on a destroyed screen.
                if (isDestroyed() || countdownAnimator != null && (countdownAnimator.isRunning() || countdownAnimator.isStarted()))
                    return;
                startCountdown(0);
            }
        });

        leftImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each permission is requested only from inside the previous one's granted branch, and each
     * subscription is handed to addDisposable. Any denial shows its own toast and ends the chain,
     * so the user must tap again.
     */
    private void requestLocationPermissions() {
        // 获取网络定位权限
        addDisposable(permissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // 获取GPS定位权限
                    addDisposable(permissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        addDisposable(permissions.requestEach(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                                                .subscribe(new Consumer<Permission>() {
                                                    @Override
                                                    public void accept(Permission permission) throws Exception {
                                                        if (permission.granted) {
                                                            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                                            // With the GPS provider off, the settings dialog is
                                                            // shown instead of the animation. Returning from
                                                            // settings does not restart anything on its own.
                                                            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                                // 算出圆形按钮中心点的X坐标
                                                                centerX = (circleBV.getLeft() + circleBV.getRight()) / 2;
                                                                // 算出圆形按钮中心点的Y坐标
                                                                centerY = rl01.getTop() + circleBV.getTop() + circleBV.getHeight() / 2 - titlebar.getTop();
                                                                circleColorView.setCenter(centerX, centerY);
                                                                circleColorView.startAnim();
                                                            } else {
                                                                showGpsDialog();
                                                            }
                                                        } else {
                                                            ToastUtils.show(StartRunActivity.this, "没有定位权限!");
                                                        }
                                                    }
                                                }));
                                    } else {
                                        ToastUtils.show(StartRunActivity.this, "没有GPS定位权限!");
                                    }
                                }
                            }));
                } else {
                    ToastUtils.show(StartRunActivity.this, "没有网络定位权限！");
                }
            }
        }));
    }

    /**
     * The positive button opens the system location-source settings, and the second button is
     * labelled "取消".
     */
    private void showGpsDialog() {
        AlertDialogUtils.showDialog(this, "温馨提示", "需要开启GPS定位方式才可以绘制轨迹。", "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }, "取消");
    }

    /**
     * 开启倒计时动画，每个数字的动画结束后递归显示下一个
     * @param index 当前显示的倒计时下标
     */
    private void startCountdown(final int index) {
        // Past the last label, for example index 4 with length 4 (4 > 3), the running screen
        // opens. overridePendingTransition(0, 0) removes the transition animation, and finish
        // keeps this screen from staying under it.
        if (index > countdownLabels.length - 1) {
            RuningActivity.start(this, centerX, centerY);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // A fresh set is built for every step and stored in the field before start, so the running
        // checks in onAnimEnd apply to it.
        countdownAnimator = new AnimatorSet();

        // numberTv grows from 0.3 to 1.0 and then shrinks to 0.6 on both axes together, over 800
        // ms with deceleration.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(numberTv, "scaleX", 0.3f, 1.0f, 0.6f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(numberTv, "scaleY", 0.3f, 1.0f, 0.6f);
        countdownAnimator.setDuration(800);
        countdownAnimator.setInterpolator(new DecelerateInterpolator());
        countdownAnimator.play(scaleXAnimator).with(scaleYAnimator);
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The label is set when its own animation starts, so the text changes exactly as
                // the new scale-in begins.
                numberTv.setText(countdownLabels[index]);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each step starts the next from its end callback. The isFinishing and isDestroyed
                // checks end that chain once the screen is closing or gone.
                if (!isFinishing() && !isDestroyed()) {
                    startCountdown(index + 1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        countdownAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling also delivers onAnimationEnd, where the isDestroyed check stops the next
        // step.
        if (countdownAnimator != null)
            countdownAnimator.cancel();
        super.onDestroy();
    }

    /**
     * Launches this screen from any Context with an empty Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StartRunActivity.class);
        context.startActivity(intent);
    }
}
