/*
 * Runs the live workout screen: it starts and binds RunService, counts seconds on a handler loop
 * that reposts itself every second, and turns the distance the service reports into distance, pace
 * and calorie text. Listeners set a four-value state (running, paused, locked, unlocked), and
 * updateState maps it to views and to starting or stopping recording. onPause stamps the time and
 * onResume adds the background seconds back. Finishing either flags a run under 100 m in a dialog
 * or rebuilds the duration from the service's splits and opens RunFinishActivity. onDestroy stops
 * the service, the timer and the location helper.
 */
package com.lormevio.sports.fitness.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.RunSplitAdapter;
import com.lormevio.sports.fitness.location.AlarmHelper;
import com.lormevio.sports.fitness.dialog.AlertDialogUtils;
import com.lormevio.sports.fitness.location.LocationHelper;
import com.lormevio.sports.fitness.service.RunService;
import com.lormevio.sports.fitness.widget.CircleButtonView;
import com.lormevio.sports.fitness.widget.CircleColorView;
import com.lormevio.sports.fitness.widget.MyWaveView;
import com.lormevio.sports.fitness.widget.RoundView;
import com.lormevio.sports.fitness.widget.SlideUnlockView;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.RunPresenter;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunSplitModel;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.PreferenceHelper;
import com.pelrorex.tryfits.common.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Back is disabled, so the screen closes only through finishRun or the short-run dialog's confirm
 * button, each of which calls finish.
 */
public class RuningActivity extends AbsMVVMBaseActivity implements View.OnClickListener {
    /**
     * The extras of start(): where the run screen's reveal circle is centred.
     */
    public static final String EXTRA_X = "X.TAG";
    public static final String EXTRA_Y = "Y.TAG";
    /**
     * Values of state; updateState switches on them, and both onPause and the timer treat
     * STATE_PAUSED specially.
     */
    public static final int STATE_RUNNING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_LOCKED = 2;
    public static final int STATE_UNLOCKED = 3;
    /**
     * Handler message id for the one-second duration tick; onDestroy removes it to end the loop.
     */
    public static final int MSG_TIMER_TICK = 20001;
    @BindView(R.id.lockRL)
    RelativeLayout lockRL;
    @BindView(R.id.pauseRL)
    RelativeLayout pauseRL;
    @BindView(R.id.runingRL)
    RelativeLayout runingRL;
    @BindView(R.id.lockColoseImageView)
    ImageView lockCloseImageView;
    @BindView(R.id.slideUnlockView)
    SlideUnlockView slideUnlockView;
    @BindView(R.id.puaseBV)
    CircleButtonView pauseBV;
    @BindView(R.id.restartBV)
    CircleButtonView restartBV;
    @BindView(R.id.endRV)
    RoundView endRV;
    @BindView(R.id.myWaveView)
    MyWaveView myWaveView;
    @BindView(R.id.waveBgView)
    View waveBgView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    public RunSplitAdapter splitAdapter;
    @BindView(R.id.pauseHeadLL)
    View pauseHeadLL;
    @BindView(R.id.runingHeadLL)
    View runingHeadLL;
    @BindView(R.id.distanceTv)
    TextView distanceTv;
    @BindView(R.id.durationTv)
    TextView durationTv;
    @BindView(R.id.kmTimeTv)
    TextView kmTimeTv;
    @BindView(R.id.caloriesTv)
    TextView caloriesTv;
    @BindView(R.id.distanceTv02)
    TextView distanceTv02;
    @BindView(R.id.kmTimeTv02)
    TextView kmTimeTv02;
    @BindView(R.id.durationTv02)
    TextView durationTv02;
    @BindView(R.id.caloriesTv02)
    TextView caloriesTv02;
    @BindView(R.id.circleViewGroup)
    CircleColorView circleViewGroup;
    @BindView(R.id.bottomViewGroup)
    View bottomViewGroup;
    private float centerX;
    private float centerY;
    private String distanceText;
    private String durationText;
    private String caloriesText;
    private String paceText;
    private int calories;
    private float currentDistance;

    /**
     * Current screen mode, one of the STATE_ constants; listeners set it and then call updateState
     * to apply it.
     */
    public int state = STATE_RUNNING;
    /**
     * True once the presenter delivers a non-empty split list; decides which header the paused
     * screen shows.
     */
    public boolean hasSplits = false;
    /**
     * Null until the first onServiceConnected; resumeRun, pauseRun and finishRun check it before
     * use.
     */
    public RunService runService = null;

    /**
     * Width of bottomViewGroup, measured after the first layout pass; it stays 0 until then, so
     * pause panel animations that run earlier size the panel to 0.
     */
    private int bottomWidth = 0;
    /**
     * When false, entering the running or unlocked state skips collapsing the pause panel;
     * unlocking sets it false and the restart button sets it back to true.
     */
    private boolean animatePause = true;
    /**
     * Body weight in kilograms for the calorie formula, read from preferences in setupViews with
     * 70 as the default.
     */
    private float userWeight = 70;
    /**
     * Run duration in seconds. The timer increments it, onResume tops it up with background time,
     * and finishRun recomputes it from the splits.
     */
    private long elapsedSeconds = 0;
    /**
     * Wall-clock millis when the screen went to the background during an active run, or -1 when no
     * background time should be added on resume.
     */
    private long pauseStartTime = -1;
    /**
     * True between onPause and onResume; stops the timer from counting while the screen is not in
     * the foreground.
     */
    private boolean isPaused = false;
    private ArrayList<RunSplitModel> splitList;
    /**
     * Written to preferences under TRY_KILLED_KEY at start as true and again on destroy. It
     * becomes false only when the run is closed through finishRun or the short-run dialog.
     */
    private boolean tryKilled = true;

    /**
     * Runs on every bind, and onResume binds each time. Each connection sets the distance listener
     * again and starts recording, unless the user has paused the run.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RunService.RunBinder runBinder = (RunService.RunBinder) service;
            runService = runBinder.getService();

            runService.setDistanceListener(new RunService.DistanceListener() {
                @Override
                public void onDistanceChanged(float distance) {
                    currentDistance = distance;
                    refreshStats();
                }
            });

            // On a rebind while the user has paused, recording stays stopped; the restart button
            // starts it again through resumeRun.
            if (state != STATE_PAUSED) {
                runService.startRecording();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Two decimals with no grouping; refreshStats sets DOWN rounding, so 2.349 km shows as 2.34
     * rather than 2.35.
     */
    final DecimalFormat distanceFormat = new DecimalFormat("#####0.00");

    /**
     * Self-rescheduling tick: setupViews posts the first message, and each handled tick posts the
     * next one a second later.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TIMER_TICK:

                    // don't count time while paused or in the background
                    if(state != STATE_PAUSED && !isPaused) {

                        elapsedSeconds++;

                        // Zero-pads each part to two digits. For example, 3725 s gives 05 seconds,
                        // 62 % 60 = 02 minutes and 01 hour, shown as 01:02:05. Hours of 100 or
                        // more print in full.
                        String second = elapsedSeconds % 60 < 10 ? "0" + elapsedSeconds % 60 : "" + elapsedSeconds % 60;
                        String minute = (elapsedSeconds / 60) % 60 < 10 ? "0" + ((elapsedSeconds / 60) % 60) : "" + ((elapsedSeconds / 60) % 60);
                        String hour = (elapsedSeconds / 3600) < 10 ? "0" + (elapsedSeconds / 3600) : "" + (elapsedSeconds / 3600);

                        durationTv.setText(hour + ":" + minute + ":" + second);
                        durationTv02.setText(hour + ":" + minute + ":" + second);

                        // Cached because the finish screen receives durationText.
                        durationText = durationTv.getText().toString();
                    }

                    // Reposts even while paused, so counting resumes on the next tick without
                    // restarting the loop.
                    timerHandler.sendEmptyMessageDelayed(MSG_TIMER_TICK, 1000);

                    break;
                default:
                    break;

            }

        }
    };

    @Override
    protected BasePresenter createViewModel() {
        return createRunPresenter();
    }

    @Override
    protected String getPageName()
    {
        return "跑步中页面";
    }

    /**
     * Builds the presenter for this activity; subscribeData stores its result in viewModel and
     * subscribes to it.
     */
    protected RunPresenter createRunPresenter() {
        return new RunPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_runing_main_layout;
    }

    /**
     * Order matters: setupViews creates the adapter before subscribeData can deliver splits into
     * it, and the listeners are attached last.
     */
    @Override
    protected void initData() {
        setupViews();
        subscribeData();
        bindListeners();
    }

    private void setupViews() {


        // Reveal centre passed by start(); 0 when the extras are missing.
        centerX = getIntent().getFloatExtra(EXTRA_X, 0);
        centerY = getIntent().getFloatExtra(EXTRA_Y, 0);
        userWeight = PreferenceHelper.getInstance(this).getFloat("USER_WEIGHT_KEY", 70);

        distanceTv.setTypeface(FontUtils.getTypeface(this));
        kmTimeTv.setTypeface(FontUtils.getTypeface(this));
        durationTv.setTypeface(FontUtils.getTypeface(this));
        caloriesTv.setTypeface(FontUtils.getTypeface(this));

        distanceTv02.setTypeface(FontUtils.getTypeface(this));
        kmTimeTv02.setTypeface(FontUtils.getTypeface(this));
        durationTv02.setTypeface(FontUtils.getTypeface(this));
        caloriesTv02.setTypeface(FontUtils.getTypeface(this));

        myWaveView.startWave();
        slideUnlockView.reset();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        splitAdapter = new RunSplitAdapter(this);
        mRecyclerView.setAdapter(splitAdapter);

        // Posted so the width is read after the view has been laid out; read earlier, it would be
        // 0.
        bottomViewGroup.post(new Runnable() {
            @Override
            public void run() {
                bottomWidth = bottomViewGroup.getMeasuredWidth();
            }
        });

        circleViewGroup.setCenter(centerX, centerY);
        circleViewGroup.start();

        // Started, not only bound, so the service outlives each binding made in onResume until
        // onDestroy stops it.
        startService(new Intent(this, RunService.class));

        // Starts the duration loop at once; the first tick counts the first second.
        timerHandler.sendEmptyMessage(MSG_TIMER_TICK);

        // Records true at start; onDestroy overwrites it with the final value.
        PreferenceHelper.getInstance(this).putBoolean("TRY_KILLED_KEY", tryKilled);
    }

    private void subscribeData() {

        viewModel = createRunPresenter();

        addDisposable(((RunPresenter)viewModel).listObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ListEvent>() {
                    @Override
                    public void accept(BasePresenter.ListEvent listEvent) throws Exception {
                        // Only split events matter here. A null or empty list clears hasSplits
                        // without touching the adapter, so earlier rows stay shown.
                        if (listEvent.type == RunPresenter.REQUEST_SPLITS) {
                            List<RunSplitModel> datas= (List< RunSplitModel>) listEvent.data;

                            if (datas != null&& datas.size() > 0) {

                                splitAdapter.setData(datas);
                                hasSplits = true;
                            } else {
                                hasSplits = false;
                            }

                        }

                    }
                }));


        addDisposable(((RunPresenter)viewModel).errorObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ErrorEvent>() {
                    @Override
                    public void accept(BasePresenter.ErrorEvent errorEvent) throws Exception {
                        if (errorEvent.type == RunPresenter.REQUEST_SPLITS) {

                        }

                    }
                }));

        addDisposable(((RunPresenter)viewModel).loadingObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.LoadingEvent>() {
                    @Override
                    public void accept(BasePresenter.LoadingEvent loadingEvent) throws Exception {
                        if (loadingEvent.type == RunPresenter.REQUEST_SPLITS) {

                        }

                    }
                }));

        ((RunPresenter) viewModel).loadData();
    }


    //根据当前状态更新页面(4种状态)
    public void updateState() {
        // Each state method sets the two headers, the running and lock panels and the wave
        // background; only running and paused also start or stop recording.
        switch (state) {
            case RuningActivity.STATE_RUNNING:
                showRunningState();
                break;
            case RuningActivity.STATE_PAUSED:
                showPausedState();
                break;
            case RuningActivity.STATE_LOCKED:
                showLockedState();
                break;
            case RuningActivity.STATE_UNLOCKED:
                showUnlockedState();
                break;
        }
    }


    private void showRunningState()
    {
        pauseHeadLL.setVisibility(View.GONE);
        runingHeadLL.setVisibility(View.VISIBLE);
        runingRL.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.GONE);
        waveBgView.setVisibility(View.VISIBLE);

        // Skipped right after an unlock, when animatePause is false.
        if(animatePause)
            collapsePauseView();
        // Restarts the service recording that pauseRun stopped.
        resumeRun();
    }


    private void showPausedState()
    {
        // 已有分段数据时显示暂停头部
        if(hasSplits) {

            pauseHeadLL.setVisibility(View.VISIBLE);
            runingHeadLL.setVisibility(View.GONE);

        }else{

            pauseHeadLL.setVisibility(View.GONE);
            runingHeadLL.setVisibility(View.VISIBLE);

        }

        runingRL.setVisibility(View.GONE);
        lockRL.setVisibility(View.GONE);
        waveBgView.setVisibility(View.GONE);

        // Shows the panel and then stops recording; the timer has already stopped counting because
        // state is STATE_PAUSED.
        expandPauseView();
        pauseRun();

    }

    public void expandPauseView() {
        // Animates pauseRL's alpha from 0 to 1 over 500 ms, and the update listener grows its
        // width in step; for example, bottomWidth 800 at alpha 0.5 gives 400 px.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pauseRL, "alpha", 0.0f, 1.0f).setDuration(500);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaNum = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = pauseRL.getLayoutParams();
                layoutParams.width = (int) (bottomWidth * alphaNum);
                // Snaps to the full width near the end, so truncation by the int cast cannot leave
                // the panel a pixel short.
                if(alphaNum > 0.99f)
                    layoutParams.width = bottomWidth;
                pauseRL.setAlpha(alphaNum);
                pauseRL.setLayoutParams(layoutParams);

            }
        });
    }

    public void collapsePauseView() {
        // Reverse of expandPauseView: alpha and width shrink together from full to 0 over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pauseRL, "alpha", 1.0f, 0.0f).setDuration(500);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaNum = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = pauseRL.getLayoutParams();
                layoutParams.width = (int) (bottomWidth * alphaNum);
                // Below alpha 0.25 the width is forced to 0; for example, with bottomWidth 800,
                // alpha 0.2 gives 0 instead of 160.
                if(alphaNum < 0.25f)
                    layoutParams.width = 0;
                pauseRL.setAlpha(alphaNum);
                pauseRL.setLayoutParams(layoutParams);

            }
        });
    }

    /**
     * Lock mode hides the running controls and shows the slide-to-unlock panel; recording is left
     * as it was.
     */
    private void showLockedState()
    {
        pauseHeadLL.setVisibility(View.GONE);
        runingHeadLL.setVisibility(View.VISIBLE);
        runingRL.setVisibility(View.GONE);
        lockRL.setVisibility(View.VISIBLE);
        waveBgView.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as running, but recording is not restarted, since locking never stopped it.
     */
    private void showUnlockedState()
    {
        pauseHeadLL.setVisibility(View.GONE);
        runingHeadLL.setVisibility(View.VISIBLE);
        runingRL.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.GONE);
        waveBgView.setVisibility(View.VISIBLE);

        if(animatePause)
            collapsePauseView();
    }

    private void bindListeners() {
        lockCloseImageView.setOnClickListener(this);
        // Pause, restart and unlock only change state and call updateState, which applies both the
        // views and the recording.
        pauseBV.setBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = STATE_PAUSED;
                updateState();
            }
        });
        restartBV.setBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = STATE_RUNNING;
                animatePause = true;
                updateState();
            }
        });
        slideUnlockView.setOnUnlockListener(new SlideUnlockView.OnUnlockListener() {
            @Override
            public void onUnlock(boolean unlocked) {
                if (unlocked) {
                    state = STATE_UNLOCKED;
                    // Turning animatePause off makes showUnlockedState skip the collapse
                    // animation; reset returns the slider for the next lock.
                    animatePause = false;
                    slideUnlockView.reset();
                    updateState();
                }
            }
        });
        // This round button's finish callback is the only place finishRun is called.
        endRV.setListener(new RoundView.OnRoundFinishListener() {
            @Override
            public void onFinish() {
                finishRun();
            }
        });

    }

    /**
     * Recomputes every stat from elapsedSeconds and currentDistance; it is called on each distance
     * update, on resume and before leaving in finishRun.
     */
    private void refreshStats() {

        distanceFormat.setRoundingMode(RoundingMode.DOWN);

        String second = elapsedSeconds % 60 < 10 ? "0" + elapsedSeconds % 60 : "" + elapsedSeconds % 60;
        String minute = (elapsedSeconds / 60) % 60 < 10 ? "0" + ((elapsedSeconds / 60) % 60) : "" + ((elapsedSeconds / 60) % 60);
        String hour = (elapsedSeconds / 3600) < 10 ? "0" + (elapsedSeconds / 3600) : "" + (elapsedSeconds / 3600);

        durationTv.setText(hour + ":" + minute + ":" + second);
        durationTv02.setText(hour + ":" + minute + ":" + second);
        durationText = durationTv.getText().toString();

        // Converts metres to kilometres for display and pace.
        double km = currentDistance / 1000.0;

        // show at least 10m
        if (currentDistance > 10.0f) {
            distanceTv.setText(distanceFormat.format(km));
            distanceTv02.setText(distanceFormat.format(km));
        }

        // The same 10 m threshold keeps km well above 0 before pace divides by it.
        if (currentDistance > 10.0f) {

            // Seconds per kilometre, shown as minutes′seconds″; for example, 600 s over 2000 m
            // gives 300, printed 5′00″.
            int pace = (int) (elapsedSeconds / km);
            String paceStrSecond = pace % 60 < 10 ? "0" + pace % 60 : "" + pace % 60;
            String paceStrMinute = "" + (pace / 60);

            kmTimeTv.setText(String.format("%s′%s″", paceStrMinute, paceStrSecond));
            kmTimeTv02.setText(String.format("%s′%s″", paceStrMinute, paceStrSecond));
            //卡路里算法 = （速度系数0.2 * 速度[米/分钟] + 慢跑系数3.5）* 体重[公斤] * 时间[分钟] / 转换系数200.
            calories = (int) ((0.2f * (currentDistance / (elapsedSeconds / 60f)) + 3.5f) * userWeight * (elapsedSeconds / 60f) / 200);
            // Worked through the formula above: 2000 m in 600 s is 200 m/min, so (0.2 × 200 + 3.5)
            // × 70 kg × 10 min / 200 = 152.25, shown as 152.
            caloriesTv.setText("" + calories);
            caloriesTv02.setText("" + calories);
        }

        // Cached texts for the finish screen; until 10 m is passed they hold whatever the layout
        // first showed.
        distanceText = distanceTv.getText().toString();
        caloriesText = caloriesTv.getText().toString();
        paceText = kmTimeTv.getText().toString();
    }


    /**
     * This method and pauseRun do nothing until the service has connected.
     */
    public void resumeRun() {
        if (runService != null) {
            runService.startRecording();
        }
    }

    public void pauseRun() {
        if (runService != null) {
            runService.stopRecording();
        }
    }

    public void finishRun() {

        // Without a connected service there are no splits to read, so only a toast is shown.
        if (runService != null) {
            splitList = new ArrayList<>();
            // Copied into a new list that is passed to RunFinishActivity.
            splitList.addAll(runService.getValidSplits());

            // Runs under 100 m stop recording and ask the user; the dialog either closes the
            // screen or resumes recording.
            if (currentDistance < 100.0f)
            {
                refreshStats();
                runService.stopRecording();

                showShortRunDialog();
            }
            else
            {

                // The recorded duration is rebuilt from the splits' start and end times in millis,
                // so time the timer counted outside splits is dropped; for example, splits of
                // 300000 and 120000 ms give 420 s.
                elapsedSeconds = 0;
                for (RunSplitModel split : splitList) {

                    elapsedSeconds += split.getEndLongTime() - split.getStartLongTime();

                }

                elapsedSeconds = elapsedSeconds / 1000;

                refreshStats();
                // Stops the service's run before handing on the final texts, which refreshStats
                // above has refreshed from the split-based duration.
                runService.stopRunning();

                RunFinishActivity.start(this, splitList, distanceText, paceText, durationText, caloriesText);
                // Marks a normal exit so onDestroy stores false.
                tryKilled = false;
                finish();
            }

        }
        else
        {
            ToastUtils.show(this, "跑步异常!");
        }
    }

    //弹出提示框
    private void showShortRunDialog()
    {
        // Confirm closes the screen as a normal exit; cancel resumes recording and the run
        // continues.
        AlertDialogUtils.show(this, "温馨提示", "跑步距离过短，无法生成记录", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                tryKilled = false;
                finish();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runService.startRecording();
            }
        });
    }

    /**
     * Launches the run screen with the reveal centre that setupViews reads back.
     */
    public static void start(Context context, float x, float y) {

        Intent intent = new Intent(context, RuningActivity.class);
        intent.putExtra(EXTRA_X, x);
        intent.putExtra(EXTRA_Y, y);
        context.startActivity(intent);
    }



    @Override
    public void onBackPressed() {
        // back is disabled while running
    }

    @Override
    protected void onResume() {
        super.onResume();

        isPaused = false;

        // Adds the time spent in the background during an active run; for example, resuming 45000
        // ms after onPause adds 45 s. A negative clock difference is clamped to 0.
        if (pauseStartTime != -1) {
            long offset = (System.currentTimeMillis() - pauseStartTime) / 1000;

            if (offset <= 0)
            {
                offset = 0;
            }

            elapsedSeconds += offset;

            refreshStats();
        }

        // Binds on every resume; serviceConnection describes what each connection does.
        bindService(new Intent(this, RunService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPaused = true;

        // A run the user has paused counts no background time, so -1 tells onResume to add
        // nothing.
        if (state != STATE_PAUSED)
        {
            pauseStartTime = System.currentTimeMillis();
        }
        else
        {
            pauseStartTime = -1;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before stopService matters, because a service bound with BIND_AUTO_CREATE
        // keeps running while bound, so stopService alone would not end it.
        AlarmHelper.cancelAlarm(this);
        unbindService(serviceConnection);
        stopService(new Intent(this, RunService.class));
        LocationHelper.getInstance(this).stop();
        // Ends the self-rescheduling tick loop.
        timerHandler.removeMessages(MSG_TIMER_TICK);

        PreferenceHelper.getInstance(this).putBoolean("TRY_KILLED_KEY", tryKilled);

        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the lock button is routed here; the other controls have their own listeners.
        switch (v.getId()) {
            case R.id.lockColoseImageView: {
                state = STATE_LOCKED;
                updateState();
                break;
            }

            default:
                break;

        }

    }


}
