/*
 * Shows one moment passed in through start: avatar, name, time, text, image, title, workout
 * figures and a feedback image. The user can share it to QQ, Weibo, WeChat or friends from either
 * of two button sets, and the two sets act the same. Each share first asks for storage write
 * permission. The first share then draws the on-screen card with an inflated footer below it into
 * one bitmap. That bitmap is kept in shareBitmap and reused by later shares. Subscriptions go into
 * shareDisposables, which is disposed in onDestroy.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.share.model.ShareContent;
import com.lormevio.sports.fitness.util.SharePlatformHelper;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.net.NetUtils;
import com.pelrorex.tryfits.common.utils.DateUtils;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.ImageUtils;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class ActionShareActivity extends AbsMVVMBaseActivity implements View.OnClickListener {

    @BindView(R.id.shareBitmapView)
    LinearLayout shareBitmapView;
    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.momentImageView)
    ImageView momentImageView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.usertimeTv)
    TextView usertimeTv;
    @BindView(R.id.usercalorieTv)
    TextView usercalorieTv;
    @BindView(R.id.usercountTv)
    TextView usercountTv;
    @BindView(R.id.feedbackImageView)
    ImageView feedbackImageView;

    /**
     * Top share buttons. The matching bottom buttons below send to the same four platforms.
     */
    @BindView(R.id.qqView)
    View qqView;
    @BindView(R.id.weiboView)
    View weiboView;
    @BindView(R.id.weichatView)
    View weichatView;
    @BindView(R.id.friendView)
    View friendView;

    @BindView(R.id.qqbottomView)
    View qqbottomView;
    @BindView(R.id.weichatbottomView)
    View weichatbottomView;
    @BindView(R.id.weibobottomView)
    View weibobottomView;
    @BindView(R.id.friendbottomView)
    View friendbottomView;

    @BindView(R.id.closeView)
    View closeView;
    /**
     * setupViews makes one of these two groups visible and hides the other. It chooses by
     * comparing the card height with the screen height.
     */
    @BindView(R.id.shareVG01)
    View shareVG01;
    @BindView(R.id.shareVG02)
    View shareVG02;

    /**
     * Read from the intent in setupViews. shareImage later uses its title for the share text.
     */
    private MomentModel momentModel;
    private RxPermissions rxPermissions;
    public static final String EXTRA_MOMENT_MODEL = "MomentModel.Tag";
    /**
     * Null until the first share builds it. After that, every share reuses it without drawing
     * again.
     */
    private Bitmap shareBitmap;
    /**
     * Inflated without a parent and never added to the window, so the bitmap code measures and
     * lays it out by hand before drawing it.
     */
    private View shareLayout;
    private CompositeDisposable shareDisposables = new CompositeDisposable();

    /**
     * The moment goes in as a parcelable extra under EXTRA_MOMENT_MODEL, which setupViews reads
     * back.
     */
    public static void start(Context context, MomentModel momentModel) {
        Intent starter = new Intent(context, ActionShareActivity.class);
        starter.putExtra(EXTRA_MOMENT_MODEL, momentModel);
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected String getPageName() {
        // Because the name is not null, the base class records page start and end in analytics.
        return "动态分享页";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_action_share_main_layout;
    }

    @Override
    protected void initData() {
        setupViews();
        bindClickListeners();
    }

    private void setupViews() {
        momentModel = getIntent().getParcelableExtra(EXTRA_MOMENT_MODEL);
        Glide.with(this).load(momentModel.getAvatarUrl()).centerCrop().error(R.drawable.default_avatar).into(avatarImageView);
        // Loaded as a bitmap so its size is known before it is shown. The view is then sized to
        // the screen width and to the height that ImageUtils.getFitHeight gives for this bitmap.
        Glide.with(this).load(momentModel.getImg()).asBitmap().placeholder(R.drawable.default_thumb_icon).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageHeight = ImageUtils.getFitHeight(resource, ActionShareActivity.this);
                int imageWidth = ImageUtils.getScreenWidth(ActionShareActivity.this);

                ViewGroup.LayoutParams layoutparams = momentImageView.getLayoutParams();
                layoutparams.height = imageHeight;
                layoutparams.width = imageWidth;
                momentImageView.setLayoutParams(layoutparams);
                momentImageView.setImageBitmap(resource);
                momentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageActivity.start(ActionShareActivity.this, momentModel.getImg());
                    }
                });

                // The larger image changes the card height. The check is posted so it reads the
                // height after the pending layout pass.
                shareBitmapView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: on a screen whose NetUtils.getScreenSize(...)[1] is 1920, a
                        // card 2100 tall shows shareVG02 and a card 1500 tall shows shareVG01.
                        if(shareBitmapView.getHeight() > NetUtils.getScreenSize(ActionShareActivity.this)[1]){
                            shareVG01.setVisibility(View.GONE);
                            shareVG02.setVisibility(View.VISIBLE);
                        }else{
                            shareVG01.setVisibility(View.VISIBLE);
                            shareVG02.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        // Concatenating with "" shows a null value as the text "null" instead of passing null to
        // setText.
        nameTv.setText(momentModel.getName() + "");
        timeTv.setText(DateUtils.format(momentModel.getCreateTime()) + "");

        // Null or empty content hides the text view. Otherwise the content is shown.
        if (momentModel.getContent() == null || momentModel.getContent().equals("")) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(momentModel.getContent() + "");
        }

        titleTv.setText(momentModel.getTitle() + "");
        Glide.with(this).load(momentModel.getFeedback()).into(feedbackImageView);
        // The total duration goes through the same DateUtils.format as the creation time.
        usertimeTv.setText(DateUtils.format(momentModel.getTotalDuration()) + "");
        usercalorieTv.setText(momentModel.getTotalCalorie() + "");
        usercountTv.setText(momentModel.getTotalTimes() + "");

        usertimeTv.setTypeface(FontUtils.getNumberTypeface(this));
        usercalorieTv.setTypeface(FontUtils.getNumberTypeface(this));
        usercountTv.setTypeface(FontUtils.getNumberTypeface(this));

        shareLayout = LayoutInflater.from(this).inflate(R.layout.share_bitmap_main_layout, null);
        // Runs the same height check for the layout made before the loaded image changes the card.
        shareBitmapView.post(new Runnable() {
            @Override
            public void run() {
                if(shareBitmapView.getHeight() > NetUtils.getScreenSize(ActionShareActivity.this)[1]){
                    shareVG01.setVisibility(View.GONE);
                    shareVG02.setVisibility(View.VISIBLE);
                }else{
                    shareVG01.setVisibility(View.VISIBLE);
                    shareVG02.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindClickListeners() {
        // The close button and all eight share buttons use this activity as their listener.
        closeView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        weichatView.setOnClickListener(this);
        friendView.setOnClickListener(this);

        qqbottomView.setOnClickListener(this);
        weichatbottomView.setOnClickListener(this);
        weibobottomView.setOnClickListener(this);
        friendbottomView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every share button goes through the permission check. Close goes through onBackPressed.
        switch (view.getId()) {
            case R.id.qqView:
                checkPermissionAndShare(view);
                break;
            case R.id.weiboView:
                checkPermissionAndShare(view);
                break;
            case R.id.weichatView:
                checkPermissionAndShare(view);
                break;
            case R.id.friendView:
                checkPermissionAndShare(view);
                break;
            case R.id.closeView:
                onBackPressed();
                break;

            case R.id.qqbottomView:
                checkPermissionAndShare(view);
                break;
            case R.id.weibobottomView:
                checkPermissionAndShare(view);
                break;
            case R.id.weichatbottomView:
                checkPermissionAndShare(view);
                break;
            case R.id.friendbottomView:
                checkPermissionAndShare(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and close both go to the home screen and finish this one, instead of the default
        // back behaviour.
        HomeActivity.backToHome(this);
        finish();
    }

    private void checkPermissionAndShare(View view) {
        // Created on the first share tap and reused by later taps.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // The share goes ahead only when storage write permission is granted. The subscription is
        // held in shareDisposables.
        shareDisposables.add(rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permissionResult -> {
                    // Only one permission is asked for, so each tap gives one result.
                    if (permissionResult.granted) {
                        shareImage(view);
                    } else {
                        ToastUtils.show(this, "没有文件读写权限");
                    }
                }));
    }

    /**
     * If a bitmap is cached, it builds the share content and sends it to the platform of the
     * tapped view. If not, it draws the bitmap first and calls itself again with the same view,
     * which then takes the sharing branch.
     */
    private void shareImage(View view) {
        if (shareBitmap != null) {
            ShareContent shareContent = new ShareContent();
            shareContent.setImage(new UMImage(this, shareBitmap));
            // The text is the fixed prefix followed by the moment title.
            shareContent.setText("我在Try" + momentModel.getTitle());
            SharePlatformHelper helper = new SharePlatformHelper(this, shareContent);
            // Each top button and its bottom button call the same helper method.
            switch (view.getId()) {
                case R.id.qqView:
                    helper.shareToQQ();
                    break;
                case R.id.weiboView:
                    helper.shareToWeibo();
                    break;
                case R.id.weichatView:
                    helper.shareToWechat();
                    break;
                case R.id.friendView:
                    helper.shareToFriends();
                    break;

                case R.id.qqbottomView:
                    helper.shareToQQ();
                    break;
                case R.id.weibobottomView:
                    helper.shareToWeibo();
                    break;
                case R.id.weichatbottomView:
                    helper.shareToWechat();
                    break;
                case R.id.friendbottomView:
                    helper.shareToFriends();
                    break;

                default:
                    break;
            }
        } else {
            // The loading state stays on until the composed bitmap, or its failure, comes back.
            setLoadingVisible(true);
            // Draws the shared card with the footer layout below it into one bitmap, on the main
            // thread that owns the views, then shares it
            shareDisposables.add(Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull FlowableEmitter<Bitmap> e) throws Exception {
                    // Turning on the drawing cache lets getDrawingCache return the bitmap made by
                    // buildDrawingCache.
                    shareLayout.setDrawingCacheEnabled(true);
                    // The width is fixed to the display width and the height is unspecified, so
                    // the footer takes its natural height. On a display 1080 wide, the measured
                    // width is 1080.
                    shareLayout.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // Laid out at the origin with its measured size. A view outside the window
                    // gets no size any other way.
                    shareLayout.layout(0, 0, shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight());
                    shareLayout.buildDrawingCache();
                    Bitmap bitmap = shareLayout.getDrawingCache();

                    // The result is as wide as the card and as tall as the card plus the footer.
                    // Example: a 1080×1600 card with a 300-tall footer gives 1080×1900.
                    Bitmap shareBitmap = Bitmap.createBitmap(shareBitmapView.getWidth(), shareBitmapView.getHeight() + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(shareBitmap);
                    // A new ARGB_8888 bitmap starts transparent. Filling it white first makes
                    // areas the views leave unpainted white.
                    canvas.drawColor(getResources().getColor(R.color.white_color));
                    shareBitmapView.draw(canvas);
                    // The footer's top edge sits at y equal to the card height, just below the
                    // card.
                    canvas.drawBitmap(bitmap, 0, shareBitmapView.getHeight(), null);
                    e.onNext(shareBitmap);
                    e.onComplete();
                }
            }, BackpressureStrategy.ERROR).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            // Stores the result in the field, since inside subscribe the local
                            // shareBitmap hides it. The recursive shareImage call then finds it
                            // set and shares.
                            shareBitmap = bitmap;
                            shareImage(view);
                            setLoadingVisible(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the loading state is cleared. shareBitmap stays
                            // null, so the next tap tries to draw again.
                            setLoadingVisible(false);
                        }
                    }));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish the platform share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy unbinds the views, so pending permission or bitmap work
        // stops first. A disposed CompositeDisposable also disposes anything added to it later.
        shareDisposables.dispose();
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }
}
