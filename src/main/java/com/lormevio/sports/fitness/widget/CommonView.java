/*
 * Builds its own spinner and message text in the constructor and starts in the loading state. Each
 * show method goes through show, which makes the overlay visible, picks the spinner or the text,
 * and installs or removes a tap listener that calls the reload listener. Only showContent hides
 * the overlay.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

/**
 * Lies over a page's content and shows its state: gone while the content shows; else loading,
 * empty, error or network error, the last two reloading on a tap.
 */
public class CommonView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView stateText;
    private OnReloadListener reloadListener;

    public interface OnReloadListener {
        void onReload();
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.white_color);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateText = new TextView(context);
        stateText.setTextColor(getResources().getColor(R.color.text_color_gray));
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starting visible and loading covers the content until the page reports a state.
        showLoading();
    }

    public void setReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showLoading() {
        show(true, 0, false);
    }

    public void showEmpty() {
        show(false, R.string.common_empty, false);
    }

    public void showError() {
        show(false, R.string.common_error, true);
    }

    public void showNetworkError() {
        show(false, R.string.common_net_error, true);
    }

    private void show(boolean loading, int textRes, boolean reloadable) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        stateText.setVisibility(loading ? GONE : VISIBLE);
        // Only the states that are not loading set text, so the 0 passed by showLoading is never
        // used as a resource id.
        if (!loading) {
            stateText.setText(textRes);
        }
        // The loading and empty states remove the tap listener, so only the error states reload,
        // and only when a reload listener has been set.
        setOnClickListener(!reloadable ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
        // The overlay stays clickable in every state, so it swallows touches instead of passing
        // them to the content beneath.
        setClickable(true);
    }
}
