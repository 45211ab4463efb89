/*
 * Shows an image file as the background of a sticker editor, lets the user place one of a fixed
 * set of stickers on it, and saves the result. The caller passes a file path and a type through
 * start, and handleIntent reads them. initData then sizes the square container and the editing
 * view by type, fills the sticker list and wires the views. Tapping a thumbnail decodes that
 * item's drawable into the sticker view. The continue button writes the view to a cache JPEG on an
 * io thread, posts the file path on the default EventBus and closes the screen.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.model.StikerItem;
import com.lormevio.sports.fitness.adapter.StikerAdapter;
import com.lormevio.sports.fitness.listener.ItemChildClickListener;
import com.lormevio.sports.fitness.widget.StikerView;
import com.pelrorex.tryfits.common.presenter.StikerPresenter;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.eventData.StikerAddSuccess;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.pelrorex.tryfits.common.utils.FontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public class AddStikerActivity extends AbsMVVMBaseActivity {

    @BindView(R.id.stiker_view)
    StikerView stikerView;
    @BindView(R.id.leftImgView)
    ImageView leftImgView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.rightTextView)
    TextView rightTextView;
    @BindView(R.id.stiker_framelayout)
    FrameLayout stikerFramelayout;
    @BindView(R.id.stiker_recyclerview)
    RecyclerView stikerRecyclerview;
    /**
     * Path of the background image, read from the "file_path" extra and decoded by Glide in
     * setupViews.
     */
    private String filePath;
    /**
     * Layout shape read from the "type" extra: 1 narrows the sticker view, 2 flattens it, and any
     * other value keeps the full square.
     */
    private int stikerType;

    /**
     * Created only in handleIntent, and only when the intent is non-null; addStikers and the
     * thumbnail click handler both rely on it existing.
     */
    private ArrayList<StikerItem> stikerList;

    @Override
    protected BasePresenter createViewModel() {

        return buildPresenter();
    }

    /**
     * Protected, so a subclass can override it to supply a different StikerPresenter to
     * createViewModel.
     */
    protected StikerPresenter buildPresenter() {
        return new StikerPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_stiker;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent no field is set, and stikerList stays null.
        if (intent != null) {
            filePath = intent.getStringExtra("file_path");
            // A missing "type" extra yields 0, which setupLayout treats as the full square.
            stikerType = intent.getIntExtra("type", 0);
            stikerList = new ArrayList<>();
        }
    }

    @Override
    protected void initData() {
        // setupLayout reads stikerType, so it needs handleIntent to have run; addStikers runs
        // before setupViews so the list is already filled when it is handed to the adapter.
        setupLayout();
        addStikers();

        setupViews();
    }

    private void addStikers() {
        // Order here is the order of the thumbnail strip, and a tapped position indexes straight
        // into this list: sixteen numbered stickers, then two more.
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_1, R.drawable.stiker_new_1));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_2, R.drawable.stiker_new_2));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_3, R.drawable.stiker_new_3));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_4, R.drawable.stiker_new_4));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_5, R.drawable.stiker_new_5));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_6, R.drawable.stiker_new_6));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_7, R.drawable.stiker_new_7));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_8, R.drawable.stiker_new_8));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_9, R.drawable.stiker_new_9));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_10, R.drawable.stiker_new_10));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_11, R.drawable.stiker_new_11));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_12, R.drawable.stiker_new_12));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_13, R.drawable.stiker_new_13));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_14, R.drawable.stiker_new_14));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_15, R.drawable.stiker_new_15));
        stikerList.add(new StikerItem(R.drawable.stiker_new_big_16, R.drawable.stiker_new_16));

        stikerList.add(new StikerItem(R.drawable.stiker_try_again_icon, R.drawable.stiker_try_again_thumb_icon));
        stikerList.add(new StikerItem(R.drawable.stiker_try_again_2_icon, R.drawable.stiker_try_again_thumb_2_icon));
    }

    private void setupViews() {
        // The right-hand label becomes visible here and acts as the save trigger handled in
        // onClick.
        titleTextView.setText("动态图片贴纸");
        rightTextView.setTextSize(15);
        rightTextView.setText("继续");
        rightTextView.setVisibility(View.VISIBLE);

        // The file is decoded asynchronously, and the background is set only in onResourceReady,
        // so it can appear after the rest of the screen.
        Glide.with(this)
                .load(new File(filePath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        stikerView.setBackgroundBitmap(resource);
                    }
                });

        stikerRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        StikerAdapter stikerAdapter = new StikerAdapter(this, new ItemChildClickListener() {
            @Override
            public boolean onItemChildClick(RecyclerView.Adapter adapter, View childView, int childPosition) {

                // childPosition indexes stikerList directly, which holds because the same list is
                // passed to the adapter's setData. Each tap decodes the drawable again on the main
                // thread.
                StikerItem stikerItem = stikerList.get(childPosition);

                stikerView.setStikerBitmap(BitmapFactory.decodeResource(getResources(), stikerItem.getBitmapResId()));
                return false;
            }
        });

        stikerRecyclerview.setAdapter(stikerAdapter);
        stikerAdapter.setData(stikerList);

        stikerRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets a 15 dp left inset, so the strip starts away from the
                // screen edge while the other items sit flush.
                outRect.set(0, 0, 0, 0);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = FontUtils.dp2px(view.getContext(), 15);
                }
            }
        });
    }

    private void setupLayout() {
        // Every size below comes from the display width in pixels, so the container is a square as
        // wide as the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        stikerFramelayout.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels));

        // Square container; the sticker view is narrowed (type 1) or flattened (type 2) and centred in it
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels, dm.widthPixels);
        if(stikerType == 1){
            // Integer division happens before the multiply. With a width of 1080 the view is 810
            // wide, with margins of (1080 - 810) / 2 = 135 on each side. params.height is still
            // the full width at this point.
            params.width = dm.widthPixels / 4 * 3;
            int leftRight = (params.height - params.width) / 2;
            params.setMargins(leftRight, 0, leftRight, 0);
        }else if(stikerType == 2){
            // With a width of 1080: 1080 / 16 = 67, times 9 is 603 high, and the top and bottom
            // margins are (1080 - 603) / 2 = 238 each.
            params.height = dm.widthPixels / 16 * 9;
            int topBottom = (params.width - params.height) / 2;
            params.setMargins(0, topBottom, 0, topBottom);
        }

        stikerView.setLayoutParams(params);
    }

    @OnClick({R.id.leftImgView, R.id.rightTextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftImgView:
                finish();
                break;
            case R.id.rightTextView:
                // The state is set before saveStikerImage, so the view is already in that state
                // when it is written to the file.
                stikerView.setCurrentState(StikerView.State.CANCLE);
                saveStikerImage();
                break;
        }
    }

    private void saveStikerImage() {
        // The loading indicator shown here is hidden again in both the success and the error
        // consumer.
        setLoadingVisible(true);
        addDisposable(Flowable.create(new FlowableOnSubscribe<File>() {

                    @Override
                    public void subscribe(@NonNull FlowableEmitter<File> e) throws Exception {
                        // The current time in milliseconds gives each save a new file name in the
                        // cache directory. Because of subscribeOn, saveToFile runs on an io
                        // thread.
                        File tempDir = FileUtils.getCacheDir(AddStikerActivity.this);
                        File tempFile = new File(tempDir, System.currentTimeMillis() + "_temp_stiker.jpg");
                        stikerView.saveToFile(tempFile);
                        // Exactly one file is emitted and then the stream completes, so the ERROR
                        // backpressure strategy never has a queue to overflow. An exception thrown
                        // in this method reaches the error consumer.
                        e.onNext(tempFile);
                        e.onComplete();
                    }

                }, BackpressureStrategy.ERROR)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                setLoadingVisible(false);
                                // The absolute path goes out as a StikerAddSuccess event to
                                // whatever subscriber is registered on the default bus, and then
                                // the screen finishes.
                                EventBus.getDefault().post(new StikerAddSuccess(file.getAbsolutePath()));
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the spinner is hidden, a toast is shown and the
                                // screen stays open.
                                setLoadingVisible(false);
                                ToastUtils.show(AddStikerActivity.this, "保存文件失败!");
                            }
                        }));
    }

    @Override
    protected String getPageName() {
        return "贴纸页面";
    }


    /**
     * The extra keys must match the ones handleIntent reads: "file_path" and "type".
     */
    public static void start(Context context, String filePath, int type) {
        Intent intent = new Intent(context, AddStikerActivity.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
