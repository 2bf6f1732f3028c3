/*
 * Draws a ring progress indicator on top of a CircleImageView: a thin track, a thicker arc for
 * progress out of 100, and a pulsing white ring. Three ValueAnimators drive it. The pulse loops
 * while progress is below 100, and the progress animator eases toward the value given to
 * setProgress. When progress reaches 100, the check animator grows a filled disc and strokes a
 * white check mark, then notifies the ProgressEventListener. Each animator only updates a field
 * and calls invalidate, and onDraw reads those fields.
 */
package com.lanteto.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lanteto.R;
import com.lanteto.util2.DensityUtils;

public class CircleProgressBar extends CircleImageView {

    /**
     * Notified only when the check animation ends; null means no one is told.
     */
    private ProgressEventListener progressEventListener;
    int trackColor;
    int progressColor;
    boolean animated = true;
    /**
     * Value currently drawn, as a percentage; setProgress clamps anything at or above 100 to
     * exactly 100.
     */
    float progress = 0;
    float targetProgress = 0;
    /**
     * Pulse opacity factor from 0 to 1; it is forced to 0 once progress completes.
     */
    float pulseFraction = 0;
    /**
     * Check animation fraction from 0 to 1; any value above 0 makes onDraw draw the disc and the
     * check mark.
     */
    float checkFraction = 0;
    float progressWidth = DensityUtils.dpToPx(4.0F);
    float trackWidth = DensityUtils.dpToPx(1.0F);
    Paint trackPaint;
    Paint pulsePaint;
    RectF arcBounds;
    Paint circlePaint;
    Paint checkPaint;
    ValueAnimator progressAnimator;
    ValueAnimator pulseAnimator;
    ValueAnimator checkAnimator;
    Path checkPath;

    public CircleProgressBar (Context context) {
        super(context);
        initialize();
    }

    public CircleProgressBar (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public CircleProgressBar (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize() {
        // All three animators use ofInt(0, 1) purely as a timer; their listeners read
        // getAnimatedFraction, not the animated value.
        progressAnimator = ValueAnimator.ofInt(0, 1);
        progressAnimator.setDuration(500);

        checkAnimator = ValueAnimator.ofInt(0, 1);
        checkAnimator.setDuration(500);
        checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate (ValueAnimator animator) {
                checkFraction = animator.getAnimatedFraction();
                invalidate();
            }
        });
        checkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animation) {
                if (progressEventListener != null) {
                    progressEventListener.onCheckAnimationEnd();
                }
            }
        });

        pulseAnimator = ValueAnimator.ofInt(0, 1);
        pulseAnimator.setDuration(1500);
        // Repeats forever and reverses each cycle, so pulseFraction goes 0 to 1 to 0 over 3000 ms
        // (1500 ms each way).
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate (ValueAnimator animator) {
                pulseFraction = animator.getAnimatedFraction();
                invalidate();
            }
        });
        // Started at construction. onAttachedToWindow restarts it after onDetachedFromWindow
        // cancelled it.
        pulseAnimator.start();

        pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pulsePaint.setColor(Color.WHITE);
        // LIGHTEN keeps the lighter of the ring pixel and the pixel underneath, so the translucent
        // white can only brighten what is below.
        pulsePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        pulsePaint.setStyle(Paint.Style.STROKE);
        pulsePaint.setStrokeWidth(trackWidth);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        trackPaint.setStyle(Paint.Style.STROKE);
        // This paint draws both the track and the progress arc, so onDraw sets its color and width
        // again before each arc.
        trackPaint.setStrokeWidth(progressWidth);

        trackColor = Color.parseColor("#484951");
        progressColor = getResources().getColor(R.color.databoxtheme_color);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#4cd864"));

        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setColor(Color.WHITE);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeWidth(DensityUtils.dpToPx(3.0F));

        checkPath = new Path();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
        // The pulse resumes only while the work is unfinished; at 100 it stays stopped.
        if (progress < 100 && !pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow () {
        // Cancelled before detaching so its updates stop calling invalidate on a view that is no
        // longer shown.
        pulseAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);

        // Progress
        canvas.save();
        // Rotating by -90 degrees moves angle 0 to the top, so arcs start at twelve o'clock and
        // run clockwise.
        canvas.rotate(-90, canvas.getWidth() / 2, canvas.getHeight() / 2);

        // Insetting by half the stroke width keeps the whole stroke inside the view instead of
        // clipping its outer half at the edges.
        float trackInset = trackWidth / 2;
        arcBounds.set(trackInset, trackInset, canvas.getWidth() - trackInset, canvas.getHeight() - trackInset);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(trackWidth);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);

        arcBounds.set(progressWidth / 2, progressWidth / 2, canvas.getWidth() - progressWidth / 2, canvas.getHeight() - progressWidth / 2);
        if (progress > 0) {
            trackPaint.setColor(progressColor);
            trackPaint.setStrokeWidth(progressWidth);
            // The sweep angle maps percent to degrees; for example, progress 25 gives 0.25 × 360 =
            // 90 degrees, a quarter ring.
            canvas.drawArc(arcBounds, 0, (progress / 100f) * 360f, false, trackPaint);
        }

        // Alpha reaches at most 80 out of 255 when pulseFraction is 1, and 0 when it is 0.
        pulsePaint.setAlpha((int) (pulseFraction * 80f));
        arcBounds.set(trackInset, trackInset, canvas.getWidth() - trackInset, canvas.getHeight() - trackInset);
        canvas.drawArc(arcBounds, 0, 360, false, pulsePaint);

        // Restored before the check mark so the mark is drawn upright, not rotated.
        canvas.restore();

        // Check mark
        if (checkFraction > 0) {
            // The disc radius grows from 0 to half the width as checkFraction goes from 0 to 1.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, (canvas.getWidth() / 2) * checkFraction, circlePaint);

            float centerX = canvas.getWidth() / 2;
            // The vertex sits below the center, at 1.2 times the half-height. On a 100 px square,
            // the path runs (39, 52.2) to (50, 60) to (67.5, 33).
            float centerY = canvas.getHeight() / 2 * 1.2f;
            checkPath.reset();
            checkPath.moveTo(0.78f * centerX, 0.87f * centerY);
            checkPath.lineTo(centerX, centerY);
            checkPath.lineTo(centerX * 1.35f, centerY * 0.55f);
            PathMeasure pathMeasure = new PathMeasure(checkPath, false);
            float len = pathMeasure.getLength();
            // One dash as long as the whole path, offset by len × (1 − checkFraction). At fraction
            // 0 the stroke is fully shifted out of view, and at 1 the whole check shows, so the
            // mark draws itself from its start.
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{len, len}, len * (1 - checkFraction));
            checkPaint.setPathEffect(dashPathEffect);
            canvas.drawPath(checkPath, checkPaint);
        }
    }

    /**
     * Each call removes the previous update listener and cancels any running animation, then
     * starts from the value currently drawn. A call made mid-animation therefore continues from
     * where the arc is instead of jumping.
     */
    public void setProgress (final float progressTarget) {
        progressAnimator.removeAllUpdateListeners();
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        targetProgress = progressTarget;
        // Captured once so the start of the interpolation stays fixed while progress itself
        // changes on every frame.
        final float startProgress = progress;
        if (animated) {
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate (ValueAnimator animator) {
                    progress = startProgress + (targetProgress - startProgress) * animator.getAnimatedFraction();
                    // Reaching 100 stops both the progress and the pulse animators and hands over
                    // to the check animation. No invalidate is needed here because the check
                    // animator's updates redraw.
                    if (progress >= 100) {
                        progress = 100;
                        pulseFraction = 0;
                        progressAnimator.cancel();
                        pulseAnimator.cancel();
                        checkAnimator.start();
                    } else {
                        invalidate();
                    }
                }
            });
            progressAnimator.start();
        } else {
            // Without animation, a value of 100 or more shows the check fully drawn at once, and
            // the listener is not called.
            progress = progressTarget;
            if (progress >= 100) {
                progress = 100;
                pulseFraction = 0;
                checkFraction = 1;
            }
            invalidate();
        }
    }

    public void setProgressEventListener (ProgressEventListener listener) {
        progressEventListener = listener;
    }

    public interface ProgressEventListener {
        void onCheckAnimationEnd();
    }
}
