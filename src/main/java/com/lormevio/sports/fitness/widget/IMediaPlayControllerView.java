/*
 * Drives the overlay drawn over segment playback. It inflates one layout into this FrameLayout,
 * caches its child views, and switches their visibility according to two pieces of shared state:
 * playType (NORMAL, TOUCH or PAUSE) and segmentType (audio, preview, rest, train, alert,
 * feedbackAction and others). The player side calls the PlayControlCallback methods to push in
 * titles, progress, shuffle-moment data and state changes, while taps are debounced in onClick and
 * forwarded to the PlayController given to setController. Showing the controls sets TOUCH and
 * posts a delayed hide message; messageHandler later restores the normal layout unless the view
 * has been paused in the meantime. The feedback state builds a grid of seven faces and keeps the
 * tapped position in feedbackIndex until the restart button submits it.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.MoodFaceAdapter;
import com.lormevio.sports.fitness.callback.ItemChildClickListener;
import com.lormevio.sports.fitness.callback.PlayController;
import com.lormevio.sports.fitness.transform.BlurTransformation;
import com.pelrorex.tryfits.common.data.Enum.SegmentPlayType;
import com.pelrorex.tryfits.common.data.Enum.SegmentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;
import com.pelrorex.tryfits.common.data.commonDatas.MoodFaceData;
import com.pelrorex.tryfits.common.play.controller.PlayControlCallback;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.LogUtils;
import com.pelrorex.tryfits.common.utils.MessageHandler;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.pelrorex.tryfits.common.widget.DivideProgress;

import java.util.ArrayList;
import java.util.List;

import static com.pelrorex.tryfits.common.data.Enum.SegmentType.alert;
import static com.pelrorex.tryfits.common.data.Enum.SegmentType.audio;
import static com.pelrorex.tryfits.common.data.Enum.SegmentType.feedbackAction;
import static com.pelrorex.tryfits.common.data.Enum.SegmentType.feedbackPlan;
import static com.pelrorex.tryfits.common.data.Enum.SegmentType.postFeedback;
import static com.pelrorex.tryfits.common.data.Enum.SegmentType.preview;
import static com.pelrorex.tryfits.common.data.Enum.SegmentType.rest;
import static com.pelrorex.tryfits.common.data.Enum.SegmentType.train;

/**
 * 播放控制器View
 */
public class IMediaPlayControllerView extends FrameLayout implements View.OnClickListener, PlayControlCallback {

    //<editor-fold desc="成员常量">
    private static final String TAG = "IMediaPlayControllerView"; //tag

    //信息
    private final static int MSG_HIDE_CONTROLS = 1;//隐藏控制条
    /**
     * The handler treats this by decrementing countdownFrom and writing the new value into
     * currentTitle.
     */
    private final static int MSG_SHOW_COUNTDOWN = 2;//显示倒计时
    /**
     * Expects the image bytes in msg.obj; the handler ignores any other obj type.
     */
    private final static int MSG_SHOW_BLUR = 3;//显示模糊图片

    /**
     * Common maximum for mainProgress, progress1 and progress2, so progress values passed to
     * setProgress are on a 0 to 1000 scale, and a bar treated as finished is set straight to this
     * value.
     */
    private static final int MAX_PROGRESS = 1000;//最大的进度

    /**
     * One hint per mood face built in getData. The adapter position of a tapped face, 0 to 6, is
     * used directly as the index here, so this order must match the face order.
     */
    private static String[] FEEDBACK_HINTS = new String[]{"非常轻松,几乎不需要用力", "较轻松,需用力,但不太酸胀", "微累,最后几个出现酸胀",
            "较累,较酸胀,最后几个需要坚持", "非常累,动作已变形,需咬牙坚持", "超级累,动作严重变形,做不完 ", "做不动,早早放弃,离完成差很远"};
    //</editor-fold>

    //<editor-fold desc="成员变量">

    //<editor-fold desc="控件变量">
    RelativeLayout stateContainer;

    //底层模糊的图片
    ImageView blurImage;

    //ProgressContainer
    View progressContainer;
    //两条分割线
    private View divider1;
    private View divider2;
    //mainProgress container
    DivideProgress mainProgress;
    /**
     * The second and third bars are shown beside mainProgress only when setLineProgress is given
     * an index other than -1. divider1 is recolored once setProgress reaches index 1, and divider2
     * once it reaches index 2.
     */
    DivideProgress progress1;
    DivideProgress progress2;
    TextView progressTitle;
    TextView progressIndexType;
    TextView progressHint;
    TextView progressTime;
    ImageView aboveHintImage;

    //关闭按钮
    ImageView closeButton;
    ImageView musicButton;
    ImageView listButton;


    //播放暂停的显示容器
    ImageView playPauseButton;
    ImageView previousButton;
    ImageView nextButton;
    RelativeLayout playContainer;

    //标题显示模块
    CustomTextView currentTitle;
    TextView currentSubTitle;

    //暂停提示信息模块
    private View pauseContainer;
    private View pauseOtherContainer;
    private TextView pauseStateText;

    //反馈信息
    private View feedbackContainer;
    private TextView feedbackStateText;
    private RecyclerView feedbackList;
    private View restartButton;

    //</editor-fold>

    private PlayController controller;

    /**
     * Loaded once in setupProgressStyle and applied to progressHint and progressTime.
     */
    private Typeface typeface;//设置字体

    //<editor-fold desc="mood face">

    //mood face

    //喜欢,follow
    View shuffleContainer;
    View shuffleLikeContainer;
    Space shuffleSpace;
    TextView userNameText;
    TextView userCityText;
    TextView userContentText;
    TextView likedCountText;
    ImageView likeIcon;

    /**
     * Set by bindShuffleMoment and cleared by showHiddenState, the audio, preview, rest and train
     * states, and resetViews. While it is true, the normal layout hides currentTitle and shows
     * blurImage and the shuffle containers.
     */
    private boolean hasShuffleMoment;//是否有莫名奇妙的随机的数据~
    // 点击容器时是否显示播放控制按钮
    private boolean resumeOnTap;
    /**
     * hasNext and hasPrevious are written only by setButtonStates and decide whether the next and
     * previous buttons appear in the play and paused states.
     */
    private boolean hasNext;
    private boolean hasPrevious;

    //</editor-fold>

    private int countdownFrom = 3;//倒计时时间

    //默认就是普通的状态
    private SegmentPlayType playType = SegmentPlayType.NORMAL;

    //</editor-fold>

    private int feedbackIndex = -1;

    /**
     * Starts as audio and is changed only by the audio, preview, rest, train, alert and feedback
     * state methods. It is read to pick title visibility, to decide whether container taps show
     * controls, and to choose what the restart button does.
     */
    private SegmentType segmentType = SegmentType.audio;

    //<editor-fold desc="生命周期">

    MessageHandler messageHandler = new MessageHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every message is dropped while paused, not just the hide, so a countdown tick or
            // blur image arriving during PAUSE is lost rather than deferred.
            if (playType == SegmentPlayType.PAUSE) {
                return;
            }

            switch (msg.what) {
                // Arrives 3000 ms after showControls unless a later showControls removed it first.
                // It gives the overlay the normal look, close to showNormalState, though it hides
                // previous and next directly rather than playContainer.
                case MSG_HIDE_CONTROLS:
                    //隐藏视图
                    //显示普通状态

                    LogUtils.log(TAG, "hide entry time = " + System.currentTimeMillis());

                    playPauseButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    previousButton.setVisibility(GONE);
                    nextButton.setVisibility(GONE);

                    //基于类型,显示是否有
                    aboveHintImage.setVisibility(segmentType == preview ? View.VISIBLE : View.GONE);
                    currentSubTitle.setVisibility(segmentType == preview ? View.VISIBLE : View.GONE);

                    // The title shows only for preview, rest and audio segments, and only without
                    // a shuffle moment; for example, a rest segment with hasShuffleMoment true
                    // leaves the title hidden.
                    boolean needTitle = ((segmentType == preview || segmentType == rest || segmentType == audio) && !hasShuffleMoment);
                    currentTitle.setVisibility(needTitle ? View.VISIBLE : View.GONE);

                    listButton.setVisibility(View.GONE);
                    musicButton.setVisibility(View.GONE);

                    // Returning to NORMAL ends the TOUCH period started by showControls.
                    playType = SegmentPlayType.NORMAL;

                    //如果有心情的话
                    if (hasShuffleMoment) {
                        // Brings back the shuffle overlay and blur that showPlayState hid while
                        // the controls were up.
                        shuffleSpace.setVisibility(View.VISIBLE);
                        blurImage.setVisibility(View.VISIBLE);

                        shuffleContainer.setVisibility(View.VISIBLE);

                        shuffleSpace.setVisibility(View.VISIBLE);
                        shuffleLikeContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_SHOW_COUNTDOWN:
                    currentTitle.setTextSize(60);
                    // Each message counts countdownFrom down by one, so from 3 they show "2", "1",
                    // "0", in 60 sp text.
                    currentTitle.setText(String.valueOf(--countdownFrom));
                    break;
                case MSG_SHOW_BLUR:
                    byte[] bytes = null;

                    // The instanceof test also rules out null, so only a byte array payload starts
                    // a load; anything else leaves blurImage as it was.
                    if (msg.obj != null && msg.obj instanceof byte[]) {
                        bytes = (byte[]) msg.obj;
                    }

                    if (bytes != null) {
                        LogUtils.log(TAG, "开始模糊");

                        //显示模糊图片
                        blurImage.setVisibility(View.VISIBLE);

                        // Glide decodes the bytes, applies BlurTransformation and sets the result
                        // into blurImage once loading completes.
                        Glide.with(getContext())
                                .load(bytes)
                                .bitmapTransform(new BlurTransformation(getContext(), 125.0F))
                                .into(blurImage);
                    }
                    break;
            }
        }
    };
    /**
     * Time of the last accepted click; onClick compares each new click against it.
     */
    private long lastClickTime = 0;


    /**
     * All constructors funnel into the three-argument one, so init runs once per instance.
     */
    public IMediaPlayControllerView(Context context) {
        this(context, null);
    }

    public IMediaPlayControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMediaPlayControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * The order matters: views must be found before listeners are attached, and before
     * setupProgressStyle configures the bars and text views.
     */
    private void init(Context context) {
        //加载视图
        inflateAndBind(context);
        //绑定监听器
        bindClickListeners();

        // The container is made focusable, including in touch mode, and focus is requested for
        // this view right after inflation.
        stateContainer.setFocusable(true);
        stateContainer.setFocusableInTouchMode(true);
        this.requestFocus();

        //设置文案的格式
        setupProgressStyle(context);
    }

    //加载视图并且绑定
    private void inflateAndBind(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the layout root's own layout params are not applied;
        // addView below supplies MATCH_PARENT params instead.
        View contentView = mInflater.inflate(R.layout.video_state_container, null);

        // Clears any existing children so this view holds only the single inflated content view.
        removeAllViews();

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        stateContainer = ButterKnife.findById(contentView, R.id.state_container);

        //底层模糊图片
        blurImage = ButterKnife.findById(contentView, R.id.state_below_hint);

        //进度条
        progressContainer = ButterKnife.findById(contentView, R.id.state_progress_container);

        //分割线
        divider1 = ButterKnife.findById(contentView, R.id.progress_divide_1);
        divider2 = ButterKnife.findById(contentView, R.id.progress_divide_2);
        mainProgress = ButterKnife.findById(contentView, R.id.state_progress);

        progress1 = ButterKnife.findById(contentView, R.id.state_progress_1);
        progress2 = ButterKnife.findById(contentView, R.id.state_progress_2);

        progressTitle = ButterKnife.findById(contentView, R.id.state_progress_title);
        // Fake bold on the paint renders progressTitle and progressIndexType bold whatever
        // typeface they use.
        progressTitle.getPaint().setFakeBoldText(true);
        progressIndexType = ButterKnife.findById(contentView, R.id.state_progress_index_type);
        progressIndexType.getPaint().setFakeBoldText(true);
        progressHint = ButterKnife.findById(contentView, R.id.state_progress_hint);
        progressTime = ButterKnife.findById(contentView, R.id.state_progress_time);

        aboveHintImage = ButterKnife.findById(contentView, R.id.state_above_hint);

        //暂停、下一首之类的功能按钮
        playContainer = ButterKnife.findById(contentView, R.id.state_play_container);
        currentSubTitle = ButterKnife.findById(contentView, R.id.state_current_sub_title);
        currentTitle = ButterKnife.findById(contentView, R.id.state_current_title);

        musicButton = ButterKnife.findById(contentView, R.id.train_music_enter);
        listButton = ButterKnife.findById(contentView, R.id.train_list_enter);
        closeButton = ButterKnife.findById(contentView, R.id.state_close);
        playPauseButton = ButterKnife.findById(contentView, R.id.state_play_or_pause);
        nextButton = ButterKnife.findById(contentView, R.id.state_next);
        previousButton = ButterKnife.findById(contentView, R.id.state_previous);

        //喜欢相关id绑定
        shuffleContainer = ButterKnife.findById(contentView, R.id.shuffle_container);
        shuffleLikeContainer = ButterKnife.findById(contentView, R.id.shuffle_like_container);
        shuffleSpace = ButterKnife.findById(contentView, R.id.shuffle_space);

        //发送信息
        userNameText = ButterKnife.findById(contentView, R.id.user_name);
        userCityText = ButterKnife.findById(contentView, R.id.user_city);
        userContentText = ButterKnife.findById(contentView, R.id.user_content);

        //喜欢相关
        likedCountText = ButterKnife.findById(contentView, R.id.user_likedcount);
        likeIcon = ButterKnife.findById(contentView, R.id.user_isliked);

        //暂停ui显示
        pauseContainer = ButterKnife.findById(contentView, R.id.segment_pause_container);
        pauseOtherContainer = ButterKnife.findById(contentView, R.id.segment_pause_other_container);
        pauseStateText = ButterKnife.findById(contentView, R.id.segment_pause_state_text);

        //暂停反馈用到的控件
        feedbackContainer = ButterKnife.findById(contentView, R.id.segment_feedback_container);
        feedbackStateText = ButterKnife.findById(contentView, R.id.segment_feedback_state);
        feedbackList = ButterKnife.findById(contentView, R.id.feedback_action_recyclerview);
        restartButton = ButterKnife.findById(contentView, R.id.segment_pause_restart);

        int screenHeight = FontUtils.getScreenHeight(context);

        // The spacer is one pixel wide and a third of the screen tall; for example, a
        // 1920-pixel-high screen gives a height of 640.
        shuffleSpace.setLayoutParams(new LinearLayout.LayoutParams(1, screenHeight / 3));
    }

    //绑定所有的监听~
    private void bindClickListeners() {
        //最外层容器点击事件
        stateContainer.setOnClickListener(this);
        // Every listener is this view, so onClick dispatches on the clicked view's id.
        closeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        listButton.setOnClickListener(this);

        //喜欢相关点击
        likeIcon.setOnClickListener(this);
        likedCountText.setOnClickListener(this);

        //重新开始的
        restartButton.setOnClickListener(this);
    }

    //设置进度条的初始化
    private void setupProgressStyle(Context context) {//获取字体
        this.typeface = FontUtils.getTypeface(context);

        // All three bars share MAX_PROGRESS, so a progress value means the same fraction on
        // whichever bar setProgress updates.
        mainProgress.setMax(MAX_PROGRESS);
        progress1.setMax(MAX_PROGRESS);
        progress2.setMax(MAX_PROGRESS);

        progressHint.setTypeface(typeface);
        progressTime.setTypeface(typeface);
    }
    //</editor-fold>

    //<editor-fold desc="视图逻辑">

    public void setController(PlayController controller) {
        // Can stay null; every click branch checks it before calling, so taps made before this is
        // set cause no controller calls.
        this.controller = controller;
    }

    /**
     * Debounces taps: a click within 50 ms of the last accepted click is logged and ignored. For
     * example, with an accepted click at t=1000, a click at t=1040 is dropped, and one at t=1051
     * is accepted and becomes the new reference.
     */
    @Override
    public void onClick(View v) {
        //两次快速点击,间隔时间大于50,才算数~
        long currentTimeMillis = System.currentTimeMillis();
        //规避两次点击过快的问题~
        if (currentTimeMillis - lastClickTime <= 50) {
            LogUtils.log(TAG, "两次点击事件中间时间小于最小间隔时间！");
            return;
        }

        lastClickTime = currentTimeMillis;

        switch (v.getId()) {
            case R.id.state_container:

                // Container taps do nothing while paused or on alert and feedback-type segments.
                // Otherwise the controller is told first, and then the overlay shows either the
                // full play state or just the top buttons, depending on resumeOnTap.
                if (isControlsEnabled()) {
                    if (controller != null) {
                        controller.onContainerClick();
                    }

                    if (resumeOnTap) {
                        showPlayState();
                    } else {
                        //最基本显示,将预览浮动等内容显示出来
                        showControls();
                    }
                }
                break;

            case R.id.state_close:
                //关闭按钮
                if (controller != null) {
                    controller.close();
                }
                break;

            case R.id.train_music_enter:
                //音乐按钮
                if (controller != null) {
                    controller.openMusic();
                }
                break;
            case R.id.train_list_enter:
                if (controller != null) {
                    controller.openList();
                }
                break;

            case R.id.state_play_or_pause:
                //播放按钮
                if (controller != null) {
                    // Only the controller is asked here; playType and the button icon change when
                    // enterPausedState, showPlayState or another state method runs.
                    if (playType != SegmentPlayType.PAUSE) {
                        controller.pause();
                    } else {
                        controller.resume();
                    }
                }
                break;

            case R.id.state_previous:
                if (controller != null) {
                    controller.previous();
                }
                break;

            case R.id.state_next:
                if (controller != null) {
                    controller.next();
                }
                break;

            //喜欢等操作
            case R.id.user_likedcount:
            // Tapping either the count or the icon toggles the like through the controller; the
            // display changes only when setLiked is called.
            case R.id.user_isliked:
                if (controller != null) {
                    controller.toggleLike();
                }
                break;
            // One button serves both pause panels: on an alert it continues playback, on a
            // feedback segment it submits the chosen face position, and on any other segment it
            // does nothing.
            case R.id.segment_pause_restart:
                if (controller != null) {
                    if (segmentType == alert) {
                        controller.continueAfterAlert();
                    } else if (segmentType == feedbackAction) {
                        // -1 means no face has been tapped yet. Submitting resets the choice, so a
                        // second press needs a new selection.
                        if (feedbackIndex != -1) {
                            controller.submitFeedback(feedbackIndex);
                            feedbackIndex = -1;
                        } else {
                            ToastUtils.show(this.getContext(), "请先选择反馈信息");
                        }
                    }
                }

                break;
        }
    }


    /**
     * Controls are blocked while paused, and for alert, feedbackAction, postFeedback and
     * feedbackPlan segments whatever playType is.
     */
    private boolean isControlsEnabled() {
        if (playType == SegmentPlayType.PAUSE) {
            return false;
        }

        if (segmentType == alert || segmentType == feedbackAction || segmentType == postFeedback || segmentType == feedbackPlan) {
            return false;
        }

        return true;
    }

    //<editor-fold desc="状态变更">

    public void showPlayState() {
        // Shows play/pause with the pause icon, shows previous and next according to the stored
        // flags, and hides titles and the shuffle overlay while keeping blurImage when a moment is
        // bound. It then calls showControls, which sets TOUCH and schedules the auto hide.
        playPauseButton.setVisibility(View.VISIBLE);
        playContainer.setVisibility(VISIBLE);

        previousButton.setVisibility(GONE);
        nextButton.setVisibility(GONE);
        previousButton.setVisibility(hasPrevious ? VISIBLE : GONE);
        nextButton.setVisibility(hasNext ? VISIBLE : GONE);

        currentTitle.setVisibility(View.GONE);
        currentSubTitle.setVisibility(GONE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);

        if (hasShuffleMoment) {
            blurImage.setVisibility(VISIBLE);
        }

        playPauseButton.setAlpha(1.0f);
        playPauseButton.setImageResource(R.drawable.icon_video_state_pasue);

        //显示一段时间后自动隐藏控制按钮
        showControls();
    }

    //显示控制按钮,3秒后自动隐藏
    public void showControls() {
        // A pending hide is removed first, so repeated taps restart the 3000 ms timer rather than
        // stacking hides; for example, taps at 0 and 2000 ms hide the controls at 5000 ms.
        playType = SegmentPlayType.TOUCH;

        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_HIDE_CONTROLS);
        }

        LogUtils.log(TAG, "show entry time = " + System.currentTimeMillis());

        //显示关闭按钮
        closeButton.setVisibility(VISIBLE);
        musicButton.setVisibility(VISIBLE);
        listButton.setVisibility(VISIBLE);

        //显示之上的图片
        if ((aboveHintImage.getVisibility() != View.VISIBLE)) {
            aboveHintImage.setVisibility(VISIBLE);
            aboveHintImage.setAlpha(0.5f);
        }

        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
    }

    //显示暂停状态
    public void showPausedState() {

        //暂停的时候,移除msg
        if (messageHandler != null) {
            // Cancels the pending auto hide. The handler also ignores messages while paused, so
            // the paused layout stays until another state method runs.
            messageHandler.removeMessages(MSG_HIDE_CONTROLS);
        }

        playType = SegmentPlayType.PAUSE;
        //显示

        playContainer.setVisibility(VISIBLE);
        playPauseButton.setVisibility(VISIBLE);
        listButton.setVisibility(VISIBLE);
        musicButton.setVisibility(VISIBLE);
        playPauseButton.setImageResource(R.drawable.icon_video_state_play);
        playPauseButton.setAlpha(1.0f);

        previousButton.setVisibility(hasPrevious ? VISIBLE : GONE);
        nextButton.setVisibility(hasNext ? VISIBLE : GONE);

        closeButton.setVisibility(VISIBLE);


        aboveHintImage.setVisibility(View.VISIBLE);
        aboveHintImage.setAlpha(0.7f);

        currentTitle.setVisibility(View.GONE);
        currentSubTitle.setVisibility(GONE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
    }

    //进入普通模式
    public void showNormalState() {
        // Hides the control buttons and restores the title, subtitle and hint image according to
        // segmentType, and shows the shuffle overlay again when a moment is bound. It does not
        // cancel a pending hide message.
        playType = SegmentPlayType.NORMAL;
        //主要是一些功能按钮隐藏

        closeButton.setVisibility(GONE);
        playPauseButton.setVisibility(GONE);
        playContainer.setVisibility(GONE);
        listButton.setVisibility(GONE);
        currentSubTitle.setVisibility(segmentType == preview ? View.VISIBLE : View.GONE);

        boolean needTitle = ((segmentType == preview || segmentType == rest || segmentType == audio) && !hasShuffleMoment);
        currentTitle.setVisibility(needTitle ? View.VISIBLE : View.GONE);
        musicButton.setVisibility(GONE);
        aboveHintImage.setVisibility(segmentType == preview ? View.VISIBLE : View.GONE);

        aboveHintImage.setAlpha(0.5f);

        //只有shuffle状态是可见的
        if (hasShuffleMoment) {
            blurImage.setVisibility(VISIBLE);

            shuffleContainer.setVisibility(View.VISIBLE);
            shuffleSpace.setVisibility(View.VISIBLE);
            shuffleLikeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the shuffle moment and hides every control, title and the progress block, while
     * keeping the container and blurImage visible; segmentType is left unchanged.
     */
    public void showHiddenState() {
        playType = SegmentPlayType.NORMAL;
        hasShuffleMoment = false;

        stateContainer.setVisibility(VISIBLE);
        aboveHintImage.setVisibility(GONE);
        blurImage.setVisibility(VISIBLE);
        playContainer.setVisibility(GONE);

        progressContainer.setVisibility(GONE);

        closeButton.setVisibility(GONE);
        listButton.setVisibility(GONE);
        musicButton.setVisibility(GONE);
        currentTitle.setVisibility(GONE);
        currentSubTitle.setVisibility(GONE);
        progressHint.setVisibility(GONE);
        progressTitle.setVisibility(GONE);
        progressTime.setVisibility(GONE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
        pauseContainer.setVisibility(GONE);
    }

    //显示音频模式
    public void showAudioState() {
        // The audio layout shows only the progress block with its time text, with no title, blur
        // or hint image.
        hasShuffleMoment = false;
        playType = SegmentPlayType.NORMAL;
        segmentType = audio;

        stateContainer.setVisibility(VISIBLE);
        aboveHintImage.setVisibility(GONE);
        blurImage.setVisibility(GONE);
        playContainer.setVisibility(GONE);

        closeButton.setVisibility(GONE);
        progressContainer.setVisibility(VISIBLE);
        listButton.setVisibility(GONE);
        musicButton.setVisibility(GONE);
        currentTitle.setVisibility(GONE);
        currentSubTitle.setVisibility(GONE);
        progressHint.setVisibility(GONE);
        progressTitle.setVisibility(GONE);
        progressTime.setVisibility(VISIBLE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
        pauseContainer.setVisibility(GONE);
    }

    /**
     * Preview is the only segment layout here that shows the subtitle and the hint image, the
     * image at half opacity.
     */
    public void showPreviewState() {
        hasShuffleMoment = false;
        playType = SegmentPlayType.NORMAL;
        segmentType = preview;

        stateContainer.setVisibility(VISIBLE);
        aboveHintImage.setVisibility(VISIBLE);
        aboveHintImage.setAlpha(0.5f);
        blurImage.setVisibility(GONE);
        playContainer.setVisibility(GONE);

        progressContainer.setVisibility(VISIBLE);
        closeButton.setVisibility(GONE);
        listButton.setVisibility(GONE);
        musicButton.setVisibility(GONE);
        currentTitle.setVisibility(VISIBLE);
        currentSubTitle.setVisibility(VISIBLE);
        progressHint.setVisibility(VISIBLE);
        progressTitle.setVisibility(VISIBLE);
        progressTime.setVisibility(VISIBLE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
        pauseContainer.setVisibility(GONE);
    }

    /**
     * The rest layout shows blurImage, the title and the full progress block with time, hint and
     * title text.
     */
    public void showRestState() {
        playType = SegmentPlayType.NORMAL;
        segmentType = rest;
        hasShuffleMoment = false;

        stateContainer.setVisibility(VISIBLE);
        aboveHintImage.setVisibility(GONE);
        blurImage.setVisibility(VISIBLE);
        listButton.setVisibility(GONE);
        progressContainer.setVisibility(VISIBLE);
        musicButton.setVisibility(GONE);
        playContainer.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        currentTitle.setVisibility(VISIBLE);
        currentSubTitle.setVisibility(View.GONE);
        progressTime.setVisibility(VISIBLE);
        progressHint.setVisibility(VISIBLE);
        progressTitle.setVisibility(VISIBLE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
        pauseContainer.setVisibility(GONE);
    }

    /**
     * The train layout shows only the progress block with its title, hint and time; currentTitle
     * and blurImage stay hidden.
     */
    public void showTrainState() {
        playType = SegmentPlayType.NORMAL;
        segmentType = train;
        hasShuffleMoment = false;

        stateContainer.setVisibility(VISIBLE);
        aboveHintImage.setVisibility(GONE);
        blurImage.setVisibility(GONE);
        listButton.setVisibility(GONE);

        progressContainer.setVisibility(VISIBLE);
        musicButton.setVisibility(GONE);
        playContainer.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        currentTitle.setVisibility(GONE);
        currentSubTitle.setVisibility(GONE);
        progressTime.setVisibility(VISIBLE);
        progressHint.setVisibility(VISIBLE);
        progressTitle.setVisibility(VISIBLE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
        pauseContainer.setVisibility(GONE);
    }

    /**
     * segmentType is set before resetViews so the restart button and isControlsEnabled see the
     * alert at once. The panel then shows its alert part and hides the feedback part; the text
     * itself comes from setAlertTitle.
     */
    public void showAlertState() {
        segmentType = alert;
        resetViews();
        pauseContainer.setVisibility(VISIBLE);
        pauseOtherContainer.setVisibility(VISIBLE);
        feedbackContainer.setVisibility(GONE);
    }

    public void showFeedbackState() {
        segmentType = feedbackAction;
        resetViews();

        // Drops any earlier selection so the restart button cannot submit a face picked during a
        // previous feedback segment.
        if (feedbackIndex != -1) {
            feedbackIndex = -1;
        }

        pauseContainer.setVisibility(VISIBLE);
        pauseOtherContainer.setVisibility(GONE);
        feedbackContainer.setVisibility(VISIBLE);

        feedbackStateText.getPaint().setFakeBoldText(true);

        // Clears a static flag on MoodFaceView, shared by all its instances, before the new grid
        // is built.
        MoodFaceView.hasSelection = false;

        feedbackStateText.setText(getContext().getString(R.string.feedback_text_default_points));

        // A new three-column grid and adapter are created each time this state is entered, so the
        // seven faces lay out in rows of 3, 3 and 1.
        feedbackList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        final MoodFaceAdapter moodFaceAdapter = new MoodFaceAdapter(getData());
        feedbackList.setAdapter(moodFaceAdapter);
        //初始化,而且需要监听
        moodFaceAdapter.setOnItemChildClickListener(new ItemChildClickListener() {
            @Override
            public boolean onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {
                //点击了对应的条目~ 显示条目文案
                feedbackIndex = position;
                //显示文案~
                if (feedbackIndex < FEEDBACK_HINTS.length) {
                    feedbackStateText.setText(FEEDBACK_HINTS[feedbackIndex]);
                }

                return false;
            }
        });
    }

    /**
     * Builds seven faces with ids 1 to 7, each with three drawables and starting unselected. Their
     * list order defines the positions used to index FEEDBACK_HINTS and sent by submitFeedback.
     */
    @NonNull
    private ArrayList<MoodFaceData> getData() {
        MoodFaceData first = new MoodFaceData(1, R.drawable.moodface1_normal, R.drawable.moodface1_select, R.drawable.moodface1_gif, false);
        MoodFaceData second = new MoodFaceData(2, R.drawable.moodface2_normal, R.drawable.moodface2_select, R.drawable.moodface2_gif, false);
        MoodFaceData third = new MoodFaceData(3, R.drawable.moodface3_normal, R.drawable.moodface3_select, R.drawable.moodface3_gif, false);
        MoodFaceData fourth = new MoodFaceData(4, R.drawable.moodface4_normal, R.drawable.moodface4_select, R.drawable.moodface4_gif, false);
        MoodFaceData fifth = new MoodFaceData(5, R.drawable.moodface5_normal, R.drawable.moodface5_select, R.drawable.moodface5_gif, false);
        MoodFaceData sixth = new MoodFaceData(6, R.drawable.moodface6_normal, R.drawable.moodface6_select, R.drawable.moodface6_gif, false);
        MoodFaceData seventh = new MoodFaceData(7, R.drawable.moodface7_normal, R.drawable.moodface7_select, R.drawable.moodface7_gif, false);

        ArrayList<MoodFaceData> datas = new ArrayList<>();
        datas.add(first);
        datas.add(second);
        datas.add(third);
        datas.add(fourth);
        datas.add(fifth);
        datas.add(sixth);
        datas.add(seventh);
        return datas;
    }


    /**
     * Common base for the alert and feedback panels: clears the shuffle moment, returns to NORMAL,
     * and hides the titles, buttons and progress block. progressTime is made INVISIBLE rather than
     * GONE, so it keeps its layout space.
     */
    private void resetViews() {
        hasShuffleMoment = false;

        playType = SegmentPlayType.NORMAL;

        stateContainer.setVisibility(VISIBLE);
        aboveHintImage.setVisibility(GONE);
        blurImage.setVisibility(VISIBLE);
        listButton.setVisibility(GONE);
        musicButton.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        playContainer.setVisibility(GONE);
        currentTitle.setVisibility(GONE);
        currentSubTitle.setVisibility(GONE);
        progressHint.setVisibility(GONE);
        progressTitle.setVisibility(GONE);
        progressIndexType.setVisibility(GONE);
        progressTime.setVisibility(INVISIBLE);
        progressContainer.setVisibility(GONE);
        shuffleContainer.setVisibility(View.GONE);
        shuffleSpace.setVisibility(View.GONE);
        shuffleLikeContainer.setVisibility(View.GONE);
    }

    /**
     * The text is parsed as HTML, so tags in alertTitle become styling rather than literal
     * characters.
     */
    public void setAlertTitle(String alertTitle) {
        if (pauseStateText.getVisibility() != View.VISIBLE) {
            pauseStateText.setVisibility(VISIBLE);
        }

        pauseStateText.setText(Html.fromHtml(alertTitle));

    }

    /**
     * Index -1 means a single bar: the extra bars and dividers are hidden and the points go to
     * mainProgress. Indices 0 to 2 show all three bars and both dividers and give the points to
     * the matching bar; any other index only makes them visible.
     */
    @Override
    public void setLineProgress(int index, List<Float> progress) {
        if (progressContainer.getVisibility() != View.VISIBLE) {
            progressContainer.setVisibility(VISIBLE);
        }

        if (index == -1) {
            progress1.setVisibility(GONE);
            progress2.setVisibility(GONE);
            divider1.setVisibility(GONE);
            divider2.setVisibility(GONE);
            mainProgress.setmLineProgress(progress);
        } else {
            mainProgress.setVisibility(VISIBLE);
            progress1.setVisibility(VISIBLE);
            progress2.setVisibility(VISIBLE);
            divider1.setVisibility(VISIBLE);
            divider2.setVisibility(VISIBLE);

            if (index == 0) mainProgress.setmLineProgress(progress);
            if (index == 1) progress1.setmLineProgress(progress);
            if (index == 2) progress2.setmLineProgress(progress);
        }
    }

    /**
     * Only stores the flags; they take effect the next time a container tap, showPlayState or
     * showPausedState reads them.
     */
    @Override
    public void setButtonStates(boolean resumeOnTap, boolean hasNext, boolean hasPrevious, boolean follow) {
        this.resumeOnTap = resumeOnTap;
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
    }
    //</editor-fold>

    //<editor-fold desc="UI展示">

    @Override
    public void enterPausedState() {
        showPausedState();
    }

    @Override
    public void enterNormalState() {
        showNormalState();
    }

    /**
     * The title goes to progressTitle and the subtitle to progressIndexType, both made visible. A
     * null or empty subtitle clears the old text instead of leaving it.
     */
    @Override
    public void setTitles(CharSequence title, CharSequence subTitle) {
        //可见性
        if (progressTitle.getVisibility() != View.VISIBLE) {
            progressTitle.setVisibility(View.VISIBLE);
        }
        progressTitle.setText(title);

        if (progressIndexType.getVisibility() != View.VISIBLE) {
            progressIndexType.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            progressIndexType.setText(subTitle);
        } else {
            progressIndexType.setText("");
        }
    }

    @Override
    public void setProgressHint(CharSequence progressHint) {
        //可见性
        if (this.progressHint.getVisibility() != View.VISIBLE) {
            this.progressHint.setVisibility(View.VISIBLE);
        }
        this.progressHint.setText(progressHint);
    }

    /**
     * The index selects which bar is filling, and earlier bars are forced to MAX_PROGRESS with
     * their dividers recolored. For example, index 2 with progress 400 leaves the first two bars
     * full and the third at 40 percent. Index -1 updates only mainProgress and hides the other two
     * bars. The time text is set for every index.
     */
    @Override
    public void setProgress(int index, int progress, CharSequence progressTime) {

        if (progressContainer.getVisibility() != View.VISIBLE) {
            progressContainer.setVisibility(VISIBLE);
        }


        //可见性
        if (this.progressTime.getVisibility() != View.VISIBLE) {
            this.progressTime.setVisibility(VISIBLE);
        }


        if (index == 0) {
            mainProgress.setProgress(progress);
        } else if (index == 1) {
            mainProgress.setProgress(MAX_PROGRESS);
            progress1.setProgress(progress);
            divider1.setBackgroundColor(getContext().getResources().getColor(R.color.pcc_progress_divide_after_color));
        } else if (index == 2) {
            mainProgress.setProgress(MAX_PROGRESS);
            progress1.setProgress(MAX_PROGRESS);
            divider1.setBackgroundColor(getContext().getResources().getColor(R.color.pcc_progress_divide_after_color));
            divider2.setBackgroundColor(getContext().getResources().getColor(R.color.pcc_progress_divide_after_color));
            progress2.setProgress(progress);
        } else if (index == -1) {
            //只显示第一条
            if (mainProgress.getVisibility() != View.VISIBLE) {
                mainProgress.setVisibility(VISIBLE);
            }

            mainProgress.setProgress(progress);

            if (progress1.getVisibility() != View.GONE) {
                progress1.setVisibility(GONE);
            }

            if (progress2.getVisibility() != View.GONE) {
                progress2.setVisibility(GONE);
            }
        }

        this.progressTime.setText(progressTime);
    }

    /**
     * Forces the title visible, even in layouts that hide it such as train.
     */
    @Override
    public void setCurrentTitle(CharSequence title) {
        //可见性
        if (currentTitle.getVisibility() != View.VISIBLE) {
            currentTitle.setVisibility(View.VISIBLE);
        }

        currentTitle.setText(title);
    }

    @Override
    public void setSegmentIndex(int segmentIndex) {

    }

    //</editor-fold>

    //<editor-fold desc="喜欢">

    @Override
    public void bindShuffleMoment(UserShuffleMoment userShuffleMoment) {
        //设置数据,显示内容
        hasShuffleMoment = true;
        // Setting the flag first makes later normal and hide transitions show the shuffle overlay
        // and hide currentTitle.
        userNameText.setText(userShuffleMoment.getUserName());
        // A null or zero like count shows as empty text; a count of 12 shows "12".
        likedCountText.setText(userShuffleMoment.getLikeCount() == null || userShuffleMoment.getLikeCount() == 0 ? "" : "" + userShuffleMoment.getLikeCount());

        // The location shows as city then province only when both are non-empty; otherwise it is
        // cleared.
        if (!TextUtils.isEmpty(userShuffleMoment.getCity()) && !TextUtils.isEmpty(userShuffleMoment.getProvince())) {
            userCityText.setText(userShuffleMoment.getCity() + " " + userShuffleMoment.getProvince());
        } else {
            userCityText.setText("");
        }


        likeIcon.setImageResource(userShuffleMoment.isLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);

        userContentText.setText("" + userShuffleMoment.getContent());
        //如果不是暂停的状态,执行
        if (playType != SegmentPlayType.PAUSE) {
            // While paused the data is filled in but the overlay stays hidden until a later normal
            // transition shows it.
            currentTitle.setVisibility(GONE);
            shuffleContainer.setVisibility(View.VISIBLE);
            shuffleSpace.setVisibility(View.VISIBLE);
            shuffleLikeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置为like,并且设置like的个数
     */
    @Override
    public void setLiked(String count, boolean isLiked) {
        // The count is shown exactly as given, so unlike bindShuffleMoment, a "0" string is
        // displayed.
        likeIcon.setImageResource(isLiked ? R.drawable.like_icon : R.drawable.unlike_icon);
        likedCountText.setText(count);
    }

    //</editor-fold>

    //隐藏整个内容容器
    public void hideContainer() {
        // Hides only the inner container; this view stays in place. The hidden, audio, preview,
        // rest, train, alert and feedback states make the container visible again.
        stateContainer.setVisibility(GONE);
    }

    //</editor-fold>

    @Override
    public View getAttachedView() {
        // Returns the overlay itself as the view behind this callback.
        return IMediaPlayControllerView.this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
