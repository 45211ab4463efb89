/*
 * Loads the image URL from its intent extra into a single ImageView with Glide and closes on tap;
 * no presenter is used.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.presenter.BasePresenter;

/**
 * Shows one picture full screen; a tap closes it.
 */
public class ImageActivity extends AbsMVVMBaseActivity<BasePresenter> {
    private static final String EXTRA_URL = "url";

    public static void start(Activity activity, String imageUrl) {
        activity.startActivity(new Intent(activity, ImageActivity.class).putExtra(EXTRA_URL, imageUrl));
    }

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "大图页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initData() {
        ImageView imageView = findViewById(R.id.imageView);
        // The URL comes only from the extra that start sets.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_URL)).into(imageView);
        imageView.setOnClickListener(v -> finish());
    }
}
