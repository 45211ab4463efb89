/*
 * initData posts a three-second timer on the main looper that opens home and finishes this screen.
 * The clip starts in onResume and stops in onStop, so it plays again from the start whenever the
 * screen returns to the foreground. onDestroy removes the pending timer, so a destroyed screen
 * does not open home. onResume uses the view found in initData, so initData has to run before the
 * first resume.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.SimplePlayerManager;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.presenter.BasePresenter;

/**
 * The launcher: plays the splash clip, then opens the home screen.
 */
public class SplashVideoActivity extends AbsMVVMBaseActivity<BasePresenter> {
    /**
     * Delay in milliseconds before home opens. It is counted from initData, independent of the
     * clip's length.
     */
    static final long SPLASH_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimplePlayerView simplePlayerView;

    public static void start(Context context) {
        Intent starter = new Intent(context, SplashVideoActivity.class);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "启动页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_video;
    }

    @Override
    protected void initData() {
        simplePlayerView = findViewById(R.id.simplePlayerView);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.backToHome(SplashVideoActivity.this);
                finish();
            }
        }, SPLASH_MILLIS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SimplePlayerManager.getInstance().play(simplePlayerView, R.raw.splash);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimplePlayerManager.getInstance().stop(simplePlayerView);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on this handler, including the pending
        // timer.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
