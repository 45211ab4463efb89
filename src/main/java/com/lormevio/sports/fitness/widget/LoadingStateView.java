/*
 * Draws a circular arc and, for the Success or Fail state, a check mark or a cross that is traced
 * stroke by stroke. setState(Success or Fail) first ends any running animators. It then rebuilds
 * the shape for the current size and starts two timed animations. A sweep animator grows the arc
 * from 0 to 360 degrees, unless onlyState is set. A delayed path animator drives progress from 0
 * to 1, and each frame copies that fraction of the shape into paths for onDraw to stroke. path,
 * pathMeasure, paths, progress and sweepAngle are shared between these steps. Exactly one of the
 * two end listeners notifies the completion listener, chosen by comparing FADE_DURATION +
 * stateDelay with ANIMATION_DURATION.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lormevio.sports.fitness.R;

import java.util.ArrayList;

/**
 * 提供一下三种状态的loadingView
 * 1、加载中
 * 2、成功
 * 3、失败
 *
 */

public class LoadingStateView extends View {
    /**
     * Number of strokes in the cross. onDraw and updatePath both rely on paths holding this many
     * entries in the Fail state.
     */
    private static final int PATH_COUNT = 2;
    private static final long ANIMATION_DURATION = 880;//加载动画时间
    private static final long FADE_DURATION = 220;//状态动画时间


    public static enum State {
        Success, Fail, Progressing
    }

    /**
     * With onlyState set, this is the delay before the shape starts. Otherwise the shape starts
     * this long before the sweep ends: 880 - 250 = 630 ms, so it finishes at 630 + 220 = 850 ms.
     */
    private long stateDelay = 250;//状态所在时间点
    private int strokeColor = 0xff0099cc;
    private int centerX, centerY;
    private float strokeWidth;
    private int radius;
    private RectF arcBounds = new RectF();
    /**
     * Written only by the sweep animator, in the range 0 to 360. When onlyState skips the sweep,
     * it keeps its last value.
     */
    private int sweepAngle;
    private State state = State.Progressing;//当前状态
    private boolean onlyState = false;//是否只显示状态动画
    private Path path = new Path();
    private PathMeasure pathMeasure = new PathMeasure(path, false);
    private float progress; //当前路径长度占总长度的百分比

    /**
     * Holds one destination path per stroke: one for Success, PATH_COUNT for Fail, and none while
     * Progressing. updatePathProgress fills these paths frame by frame.
     */
    private ArrayList<Path> paths = new ArrayList<>();
    /**
     * Sizes the check and the cross at 55% of the outer radius.
     */
    private int innerRadius;

    private Paint strokePaint;
    private ValueAnimator sweepAnimator;
    private ValueAnimator pathAnimator;

    private OnAnimationCompleteListener animationListener;


    public LoadingStateView(Context context) {
        this(context, null);
    }

    public LoadingStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokeWidth = getResources().getDimension(R.dimen.alipay_transfer_stroke);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // The arc is drawn in every state. Only the Success and Fail cases add the shape.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, strokePaint);
        switch (state) {
            case Success:
                // updatePath adds this single stroke whenever the state is Success.
                Path path = paths.get(0);
                if (path != null) {
                    canvas.drawPath(path, strokePaint);
                }
                break;
            case Fail:
                for (int i = 0; i < PATH_COUNT; i++) {
                    Path path1 = paths.get(i);
                    if (path1 != null) {
                        canvas.drawPath(path1, strokePaint);
                    }
                }
                break;
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Uses the smaller half-dimension, so the circle fits a non-square view. Example: a
        // 200x160 view gives center (100, 80), radius 80 and innerRadius 44.
        radius = centerX > centerY ? centerY : centerX;
        innerRadius = (int) (radius * 0.55f);
        // Insets by half the stroke so the arc stays inside the view bounds.
        int arcRadius = (int) (radius - strokeWidth / 2f);
        arcBounds.left = centerX - arcRadius;
        arcBounds.top = centerY - arcRadius;
        arcBounds.right = centerX + arcRadius;
        arcBounds.bottom = centerY + arcRadius;
        // Rebuilds the shape so its coordinates match the new center and innerRadius.
        updatePath();
    }

    public float dpToPx(int value) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adds 0.5 as a rounding offset for callers that truncate. Example: 3 dp at density 2
        // returns 6.5.
        return metrics.density * value + 0.5f;
    }


    /**
     * 设置当前控件的状态
     */
    public void setState(State state) {
        this.state = state;
        switch (this.state) {
            // Progressing only records the state. No animation starts and no redraw is requested.
            case Progressing:
                break;
            case Success:
            case Fail:
                // Running animators are ended before the restart. Ending them runs their end
                // listeners, which can notify the completion listener.
                finishSweep();
                finishPathAnimation();
                updatePath();
                startSweep();
                break;
        }
    }

    /**
     * 是否只显示状态图
     */
    public void setOnlyState(boolean onlyState) {
        this.onlyState = onlyState;
    }

    /**
     * 设置画笔颜色
     */
    public void setStrokeColor(@ColorInt int strokeColor) {
        // This does not invalidate, so the new color appears at the next redraw.
        this.strokeColor = strokeColor;
    }

    /**
     * 设置画笔粗细
     */
    public void setStrokeWidth(int resId) {
        // Takes a dimension resource id, not a pixel value. The width is applied at the next draw.
        this.strokeWidth = getResources().getDimension(resId);
    }

    /**
     * 动画结束监听器
     */
    public void setOnAnimationCompleteListener(OnAnimationCompleteListener listener) {
        this.animationListener = listener;
    }

    private void startSweep() {
        if (!onlyState) {
            if (null == sweepAnimator) {
                // Created once and reused for every state change.
                sweepAnimator = ValueAnimator.ofInt(0, 360);
                sweepAnimator.setDuration(ANIMATION_DURATION);
                sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        sweepAngle = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                sweepAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // With the default values, 220 + 250 = 470 < 880. The shape therefore ends
                        // at 850 ms, before the sweep, so the sweep's end reports completion.
                        if (FADE_DURATION + stateDelay < ANIMATION_DURATION && null != animationListener) {
                            animationListener.onAnimationComplete(animation);
                        }
                    }
                });
            }
            // Resets the angle so the arc restarts empty before the first update frame.
            sweepAngle = 0;
            sweepAnimator.start();
        }
        // The shape animation runs whether or not the sweep does.
        startPathAnimation();
    }

    private void finishSweep() {
        if (null != sweepAnimator && sweepAnimator.isRunning()) {
            sweepAnimator.end();
        }
    }


    /**
     * 状态图加载动画
     */
    private void startPathAnimation() {
        if (null == pathAnimator) {
            pathAnimator = ValueAnimator.ofFloat(0f, 1f);
            pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    updatePathProgress();
                    invalidate();
                }
            });
            // The duration is fixed when the animator is first created: 880 * 3 / 8 = 330 ms with
            // onlyState, otherwise 220 ms. Changing onlyState later changes only the start delay
            // below.
            pathAnimator.setDuration(onlyState ? (ANIMATION_DURATION * 3 / 8) : FADE_DURATION);
            pathAnimator.setInterpolator(new LinearInterpolator());
            pathAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This condition is the complement of the sweep listener's condition, so only
                    // one of the two listeners notifies the completion listener. The onlyState
                    // case reports here because no sweep runs.
                    if ((onlyState || (FADE_DURATION + stateDelay) >= ANIMATION_DURATION) && null != animationListener) {
                        animationListener.onAnimationComplete(animation);
                    }
                }
            });
        }

        // Clears the old fraction so the delayed start does not redraw a finished shape.
        progress = 0;
        if (onlyState) {
            pathAnimator.setStartDelay(stateDelay);
        } else {
            pathAnimator.setStartDelay(ANIMATION_DURATION - stateDelay);
        }
        pathAnimator.start();
    }

    private void finishPathAnimation() {
        if (null != pathAnimator && pathAnimator.isRunning()) {
            pathAnimator.end();
        }
    }


    private void updatePath() {
        // Old stroke destinations are discarded, so the shape is redrawn from empty for the new
        // state.
        paths.clear();
        switch (state) {
            case Progressing:
                path.reset();
                break;
            case Fail:
                path.reset();
                // Each arm reaches 0.8 * innerRadius along both axes from the center. moveTo
                // starts a second contour, so the cross's two diagonals are measured separately.
                float armLength = innerRadius * 0.8f;
                path.moveTo(centerX - armLength, centerY - armLength);
                path.lineTo(centerX + armLength, centerY + armLength);
                path.moveTo(centerX + armLength, centerY - armLength);
                path.lineTo(centerX - armLength, centerY + armLength);
                // Empty destinations for the two diagonals, filled progressively by
                // updatePathProgress.
                for (int i = 0; i < PATH_COUNT; i++) {
                    Path p = new Path();
                    paths.add(p);
                }
                break;
            case Success:
                path.reset();
                // Example of the check's three points, with innerRadius 44 and off 13: it starts
                // at (cx - 31, cy), bends at (cx - 6.5, cy + 18) and ends at (cx + 31, cy -
                // 29.25).
                int off = (int) (innerRadius * 0.3f);
                path.moveTo(centerX - innerRadius + off, centerY);
                path.lineTo(centerX - off * 0.5f, centerY + innerRadius - off - off);
                path.lineTo(centerX + innerRadius - off, centerY - off * 2.25f);
                paths.add(new Path());
                break;
        }
        // Points the measurer at the new shape's first contour.
        pathMeasure.setPath(path, false);
    }

    private void updatePathProgress() {
        if (null == path) return;
        switch (state) {
            case Success:
                // Extracts the first progress fraction of the check's length into the destination
                // path. For example, progress 0.5 gives half the stroke.
                if (pathMeasure.getSegment(0, pathMeasure.getLength() * progress, paths.get(0), true)) {
                    // A zero-length line is appended after the segment. This is the usual step so
                    // extracted segments display on hardware-accelerated canvases.
                    paths.get(0).rLineTo(0, 0);
                }
                break;
            case Fail:
                for (int i = 0; i < paths.size(); i++) {
                    // Staggers the cross: stroke 0 grows over progress 0 to 0.5 and stroke 1 over
                    // 0.5 to 1. Example: at progress 0.75, fraction is 1.5 (full, because
                    // getSegment clamps to the length) and 0.5 (half).
                    float fraction = progress - i * 0.5f;
                    // The clamp keeps stroke 1 empty while progress is below 0.5.
                    if (fraction < 0) fraction = 0;
                    fraction = fraction * 2f;
                    if (pathMeasure.getSegment(0, pathMeasure.getLength() * fraction, paths.get(i), true)) {
                        paths.get(i).rLineTo(0, 0);
                    }
                    // Advances the measurer to the second diagonal for the next stroke.
                    pathMeasure.nextContour();
                }
                // Rewinds the measurer to the first contour so the next frame starts from stroke
                // 0.
                pathMeasure.setPath(path, false);
                break;
        }

    }


    /**
     * Called when the timed animations end, by whichever animator's end listener matches the
     * timing condition.
     */
    public interface OnAnimationCompleteListener {
        void onAnimationComplete(Animator animation);
    }


}
