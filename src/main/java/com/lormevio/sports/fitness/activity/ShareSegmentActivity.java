/*
 * Shows a finished training segment's result screen and lets the user share it as one image.
 * handleIntent reads the extras written by start, and setupViews shows them and loads the plan
 * cover with Glide. A successful load sets imageLoaded and moves the loading view to its success
 * state. When that view reports its animation done, the title slides and fades in, then the
 * try-again text does, and then the submit button is enabled. Submitting needs the loaded image
 * and storage permissions. The content container is then drawn into a bitmap with a scaled QR code
 * and a footer added below, and the result goes to a share dialog.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.share.model.ShareContent;
import com.lormevio.sports.fitness.widget.CustomTextView;
import com.lormevio.sports.fitness.widget.LoadingStateView;
import com.lormevio.sports.fitness.widget.ShareDialog;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.utils.DateUtils;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.LogUtils;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 分享每个单元
 */
public class ShareSegmentActivity extends AbsMVVMBaseActivity implements LoadingStateView.OnAnimationCompleteListener {
    private final String logTag = getClass().getSimpleName();
    @BindView(R.id.loading_state_view)
    LoadingStateView loadingStateView;
    @BindView(R.id.share_segment_close)
    ImageView close;
    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.feedback_plan_img)
    ImageView feedbackPlanImg;

    @BindView(R.id.share_canvas_container)
    View shareCanvasContainer;


    @BindView(R.id.share_time)
    TextView shareTime;
    @BindView(R.id.share_haoneng)
    TextView shareHaoneng;
    @BindView(R.id.share_finish)
    TextView shareFinish;

    @BindView(R.id.share_again)
    TextView shareAgain;
    @BindView(R.id.share_title)
    CustomTextView shareTitle;
    @BindView(R.id.button_share_submit)
    Button buttonShareSubmit;

    /**
     * Pixel sizes for the blank footer and the square QR code below the captured content. Both
     * stay 0 until createShareBitmap first fills them.
     */
    private int footerHeight;
    private int qrCodeSize;
    /**
     * Height of shareTitle from its first layout pass; both entry animations start 60% of this
     * below their resting place.
     */
    private int shareTitleHeight;
    private String segmentTime;
    private String segmentTitle;
    private String haonengText;
    private String finishText;
    private String planCoverUrl;
    /**
     * Set only by a successful cover load. onClick refuses to share until it is true, so a failed
     * load keeps sharing blocked.
     */
    private boolean imageLoaded;
    /**
     * Kept as fields so onDestroy can cancel them if they are still running.
     */
    private AnimatorSet shareAgainAnimator;
    private AnimatorSet titleAnimator;

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_segment;
    }

    @Override
    protected void initData() {
        setupViews();
    }

    /**
     * Relies on handleIntent having already stored the extras, since it copies them straight into
     * the text views; a null extra just shows empty text.
     */
    private void setupViews() {
        Typeface typeface = FontUtils.getTypeface(this);
        titleTextView.setTypeface(typeface);
        titleTextView.setText(DateUtils.getCurrentDate());
        // The listener removes itself after the first callback, so shareTitleHeight comes from the
        // first layout and is not updated on later ones.
        shareTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareTitleHeight = shareTitle.getHeight();
                LogUtils.logWithTag(logTag, "shareTitleHeight = " + shareTitleHeight);
                shareTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        shareTime.setTypeface(typeface);
        shareHaoneng.setTypeface(typeface);
        shareFinish.setTypeface(typeface);

        shareTime.setText(segmentTime);
        shareHaoneng.setText(haonengText);
        shareFinish.setText(finishText);

        // Both callbacks return false, so Glide still places the image, or the error drawable on
        // failure, into feedbackPlanImg itself; only success reaches showLoadingSuccess.
        Glide.with(this)
                .load(planCoverUrl)
                .error(R.drawable.place_share_feedback_holder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageLoaded = true;
                        showLoadingSuccess();
                        return false;
                    }
                })
                .into(feedbackPlanImg);

        // Registering here is what starts the title animation chain, which in the end enables the
        // submit button.
        loadingStateView.setOnAnimationCompleteListener(this);
        loadingStateView.setStrokeColor(Color.WHITE);
    }

    /**
     * Skips when the views are already unbound. The emitted 0 is only a trigger; the state change
     * is delivered on the main thread, where the view may be touched.
     */
    private void showLoadingSuccess() {
        if (loadingStateView != null) {
            addDisposable(Flowable.just(0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            loadingStateView.setState(LoadingStateView.State.Success);
                        }
                    }));
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Keys match those written by start; a missing extra leaves its field null.
        segmentTime = intent.getStringExtra("time");
        segmentTitle = intent.getStringExtra("title");
        haonengText = intent.getStringExtra("haoneng");
        finishText = intent.getStringExtra("finish");
        planCoverUrl = intent.getStringExtra("planCover");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clicks arrive through the binding's debouncing listeners. Tapping submit while the cover is
     * still loading, or after it failed, only shows a toast.
     */
    @OnClick({R.id.share_segment_close, R.id.button_share_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_segment_close:
                finish();
                break;
            case R.id.button_share_submit:
                if (imageLoaded) {
                    requestStoragePermission();
                } else {
                    ToastUtils.show(this, R.string.waiting_img_loading_success);
                }
                break;
        }
    }

    /**
     * RxPermissions delivers one Boolean for the pair, true only when both read and write storage
     * are granted. A refusal shows a toast and nothing is shared.
     */
    private void requestStoragePermission() {
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // All requested permissions are granted
                            shareImage();
                        } else {
                            ToastUtils.showText(ShareSegmentActivity.this, "未能获取读写权限，不能分享");
                        }
                    }
                }));
    }

    private void shareImage() {
        // A single bitmap is emitted, and the subscriber hands it to the share dialog as PNG. The
        // bitmap is drawn from the views, so it is built on the main thread.
        addDisposable(Flowable.create(new FlowableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Bitmap> e) throws Exception {
                e.onNext(createShareBitmap());
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        ShareContent shareContent = new ShareContent();
                        // The UMImage wraps the bitmap returned by createShareBitmap; that bitmap
                        // is not recycled in this class because the share dialog still uses it.
                        UMImage umImage = new UMImage(ShareSegmentActivity.this, bitmap);
                        //设置图片的压缩格式
                        umImage.compressFormat = Bitmap.CompressFormat.PNG;
                        shareContent.setImage(umImage);
                        new ShareDialog(ShareSegmentActivity.this, shareContent, "分享大图").show();
                    }
                }));
    }

    /**
     * Builds the share image: a snapshot of shareCanvasContainer at its current size, then the QR
     * code scaled to a qrCodeSize square, then footerHeight of white. For a 1080×1500 container
     * with qrCodeSize 195 and footerHeight 84, the result is 1080×1779. The container must already
     * be laid out, since its width and height size the first bitmap.
     */
    @android.support.annotation.NonNull
    private Bitmap createShareBitmap() {
        // The dp sizes are converted once and cached; later calls reuse them.
        if (footerHeight == 0 || qrCodeSize == 0) {
            footerHeight = FontUtils.dp2px(this, 28.0F);
            qrCodeSize = FontUtils.dp2px(this, 65.0F);
        }

        Bitmap bitmap = Bitmap.createBitmap(
                shareCanvasContainer.getWidth(),
                shareCanvasContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the container out at its existing bounds before drawing, so draw renders it at its
        // current position and size into the new canvas.
        shareCanvasContainer.layout(shareCanvasContainer.getLeft(), shareCanvasContainer.getTop(), shareCanvasContainer.getRight(), shareCanvasContainer.getBottom());
        shareCanvasContainer.draw(canvas);

        //为二维码重新设置大小
        Bitmap qrCode = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_qr_code);
        int width = qrCode.getWidth();
        int height = qrCode.getHeight();
        // Separate x and y factors force the QR code to exactly qrCodeSize on both sides. For
        // example, a 300×300 resource with qrCodeSize 195 scales by 0.65 each way.
        float widthScale = qrCodeSize / (float) width;
        float heightScale = qrCodeSize / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        Bitmap scaledQrCode = Bitmap.createBitmap(qrCode, 0, 0, width, height, matrix, true);
        // Filled white first, so wherever nothing is drawn beside or below the QR code, including
        // the footer band, stays white.
        Bitmap shareBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + qrCodeSize + footerHeight, Bitmap.Config.ARGB_8888);
        Canvas shareCanvas = new Canvas(shareBitmap);
        shareCanvas.drawColor(Color.WHITE);
        shareCanvas.drawBitmap(bitmap, 0, 0, null);
        int paddingLeft = 0;

        // Centres the QR code horizontally. With a 1080 px wide snapshot and a 195 px code,
        // paddingLeft is (1080 - 195) / 2 = 442, and the white strip to its left is 442 × 279.
        if (bitmap.getWidth() != scaledQrCode.getWidth()) {
            paddingLeft = (bitmap.getWidth() - scaledQrCode.getWidth()) / 2;
            Bitmap leftHolderBitmap = Bitmap.createBitmap(paddingLeft, qrCodeSize + footerHeight, Bitmap.Config.ARGB_8888);
            Canvas leftHolderCanvas = new Canvas(leftHolderBitmap);
            leftHolderCanvas.drawColor(Color.WHITE);
            shareCanvas.drawBitmap(leftHolderBitmap, 0, bitmap.getHeight(), null);
        }

        // The QR code's top sits at the snapshot's height, directly under it; the footerHeight
        // band below the code is left white.
        shareCanvas.drawBitmap(scaledQrCode, paddingLeft, bitmap.getHeight(), null);

        shareCanvas.save(Canvas.ALL_SAVE_FLAG);
        shareCanvas.restore();

        // getByteCount is the uncompressed pixel size, 4 bytes per pixel for ARGB_8888, so a
        // 1080×1779 image logs about 7505 KB. The 32 KB check only writes a log line.
        LogUtils.logInfo("大小：" + shareBitmap.getByteCount() / 1024);
        if (shareBitmap.getByteCount() > 32 * 1024) {
            LogUtils.log("分享图片大于32kb");
        }

        // 释放资源
        qrCode.recycle();
        // Only the intermediate bitmaps are recycled, after all have been drawn into shareBitmap,
        // which is returned still usable.
        scaledQrCode.recycle();
        bitmap.recycle();
        return shareBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned to this activity are also handed to Umeng's share API, which needs them
        // to finish its share callbacks.
        UMShareAPI.get(ShareSegmentActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "训练分享页";
    }

    /**
     * Called by loadingStateView once its animation finishes; it is the first link of the title,
     * then try-again, then enable-submit chain.
     */
    @Override
    public void onAnimationComplete(Animator animator) {
        //播放标题动画
        playTitleAnimation();
    }

    private void playTitleAnimation() {
        // A new set is built on each call, and the null targets are filled in by setTarget below,
        // which applies to every child. With shareTitleHeight 50, the title starts 30 px lower and
        // fully transparent and reaches its place at full opacity after 400 ms.
        titleAnimator = new AnimatorSet();
        titleAnimator.playTogether(ObjectAnimator.ofFloat(null, "translationY", shareTitleHeight * .6f, 0f),
                ObjectAnimator.ofFloat(null, "alpha", 0f, 1f));
        titleAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                // Text is set as the animation starts, so the title appears while it fades in. The
                // empty-string prefix turns a null segmentTitle into the text "null".
                shareTitle.setText("" + segmentTitle);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                LogUtils.logWithTag(logTag, "title onAnimationEnd ");
                // Chaining from onAnimationEnd makes the try-again text wait for the title to
                // finish.
                playShareAgainAnimation();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

            }
        });
        titleAnimator.setTarget(shareTitle);
        titleAnimator.setDuration(ANIMATION_DURATION);
        titleAnimator.start();
    }

    private static final int ANIMATION_DURATION = 400;//ms

    private void playShareAgainAnimation() {
        shareAgainAnimator = new AnimatorSet();
        // Uses the title's height, not its own, for the start offset, so both texts rise by the
        // same distance.
        shareAgainAnimator.playTogether(ObjectAnimator.ofFloat(null, "translationY", shareTitleHeight * .6f, 0f),
                ObjectAnimator.ofFloat(null, "alpha", 0f, 1f));
        shareAgainAnimator.setTarget(shareAgain);
        shareAgainAnimator.setDuration(ANIMATION_DURATION);
        shareAgainAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                shareAgain.setText("# TRY AGAIN #");
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                LogUtils.logWithTag(logTag, " 动画完成！");
                if (buttonShareSubmit != null) {
                    // The submit button becomes usable only after both texts have appeared.
                    buttonShareSubmit.setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

            }
        });
        shareAgainAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops a late animation from starting the title chain on a
        // destroyed activity.
        if (loadingStateView != null) {
            loadingStateView.setOnAnimationCompleteListener(null);
        }

        if (segmentTime != null) {
            segmentTime = null;
        }
        if (segmentTitle != null) {
            segmentTitle = null;
        }
        if (haonengText != null) {
            haonengText = null;
        }
        if (finishText != null) {
            finishText = null;
        }
        if (planCoverUrl != null) {
            planCoverUrl = null;
        }

        // Listeners are removed before cancel because cancel still calls onAnimationEnd, which
        // would otherwise start the try-again animation or enable the button.
        if (titleAnimator != null) {
            if (titleAnimator.isRunning()) {
                titleAnimator.removeAllListeners();
                titleAnimator.cancel();
            }
            titleAnimator = null;
        }

        if (shareAgainAnimator != null) {
            if (shareAgainAnimator.isRunning()) {
                shareAgainAnimator.removeAllListeners();
                shareAgainAnimator.cancel();
            }
            shareAgainAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Launches the screen with the five values stored under the keys handleIntent reads; planCover
     * is the cover address passed to Glide.
     */
    public static void start(Context context, String title, String time, String haoneng, String finish, String planCover) {
        Intent intent = new Intent();
        intent.setClass(context, ShareSegmentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        intent.putExtra("haoneng", haoneng);
        intent.putExtra("finish", finish);
        intent.putExtra("planCover", planCover);
        context.startActivity(intent);
    }
}
