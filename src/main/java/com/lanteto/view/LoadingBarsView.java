/*
 * A loading indicator of three bars from R.layout.loadingbars_view whose heights pulse
 * independently. Each bar has its own AnimatorSet of two 300 ms ScaleY animations, and the set's
 * listener starts it again when it ends, so the three run as separate endless loops. init starts
 * them when the view is VISIBLE, and onAttachedToWindow and onVisibilityChanged start any that are
 * not running once the view is shown. Pivots at each bar's bottom keep that edge fixed, so the
 * bars grow and shrink upward.
 */
package com.lanteto.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanteto.R;

public class LoadingBarsView extends FrameLayout {
    AnimatorSet firstBarAnimator;
    AnimatorSet secondBarAnimator;
    AnimatorSet thirdBarAnimator;
    AnimatorListenerAdapter firstBarListener;
    AnimatorListenerAdapter secondBarListener;
    AnimatorListenerAdapter thirdBarListener;
    float minScaleFirst;
    float minScaleSecond;
    float minScaleThird;
    float maxScale;
    float maxScaleSecond;
    float maxScaleThird;
    ImageView bar1;
    ImageView bar2;
    ImageView bar3;
    /**
     * Kept only by the one-argument constructor; the others replace it with
     * R.color.databoxtheme_color before init builds the drawable.
     */
    private int barColor = Color.YELLOW;

    public LoadingBarsView(Context context) {
        super(context);
        init();
    }

    public LoadingBarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    public LoadingBarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }
    /**
     * attrs is not read; the color always comes from the databoxtheme_color resource.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // get color
        barColor = context.getResources().getColor(R.color.databoxtheme_color);
    }


    private void init() {
        // Inflation has to come first, since the findViewById calls below look up the bars it
        // adds.
        inflate(getContext(), R.layout.loadingbars_view, this);
        // Each listener restarts its set when it ends, which makes an endless loop. The loop stops
        // while the view is not shown and resumes once it is shown again, and stops for good once
        // the set has been cancelled, because cancelled is never reset.
        firstBarListener = new AnimatorListenerAdapter() {

            boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled && isShown()) {
                    firstBarAnimator.start();
                }
            }
        };
        secondBarListener = new AnimatorListenerAdapter() {

            boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled && isShown()) {
                    secondBarAnimator.start();
                }
            }
        };
        thirdBarListener = new AnimatorListenerAdapter() {

            boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled && isShown()) {
                    thirdBarAnimator.start();
                }
            }
        };
        minScaleFirst = 0.2f;
        minScaleSecond = 0.3f;
        minScaleThird = 0.5f;
        maxScale = 1f;
        maxScaleSecond = 0.8f;
        maxScaleThird = 0.8f;

        ShapeDrawable barBg = new ShapeDrawable();
        // Eight values, an x and a y radius for each of the four corners, give 3 px rounded
        // corners; null inset and inner radii keep the shape solid.
        float[] radi = {3, 3, 3, 3, 3, 3, 3, 3};
        barBg.setShape(new RoundRectShape(radi, null, null));
        final Paint paint = barBg.getPaint();
        final int color = this.barColor;
        paint.setColor(color);
        barBg.getPaint().clearShadowLayer();

        bar1 = (ImageView) findViewById(R.id.animacija);
        bar2 = (ImageView) findViewById(R.id.animacija1);
        bar3 = (ImageView) findViewById(R.id.animacija2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // One ShapeDrawable is shared by all three bars, so a change to its paint affects
            // every bar.
            bar1.setBackground(barBg);
            bar2.setBackground(barBg);
            bar3.setBackground(barBg);
        } else {
            bar1.setBackgroundDrawable(barBg);
            bar2.setBackgroundDrawable(barBg);
            bar3.setBackgroundDrawable(barBg);
        }
        firstBarAnimator = new AnimatorSet();
        secondBarAnimator = new AnimatorSet();
        thirdBarAnimator = new AnimatorSet();

        // play(up).after(down) runs the shrink first, so bar 1 goes from 1 to 0.2 and back to 1.
        // Bars 2 and 3 use before(), so they grow first: 0.3 to 0.8 and back, and 0.5 to 0.8 and
        // back. Each cycle lasts 600 ms.
        firstBarAnimator.play(ObjectAnimator.ofFloat(bar1, "ScaleY", minScaleFirst, maxScale).setDuration(300)).after(ObjectAnimator.ofFloat(bar1, "ScaleY", maxScale, minScaleFirst).setDuration(300));
        firstBarAnimator.addListener(firstBarListener);

        secondBarAnimator.play(ObjectAnimator.ofFloat(bar2, "ScaleY", minScaleSecond, maxScaleSecond).setDuration(300)).before(ObjectAnimator.ofFloat(bar2, "ScaleY", maxScaleSecond, minScaleSecond).setDuration(300));
        secondBarAnimator.addListener(secondBarListener);

        thirdBarAnimator.play(ObjectAnimator.ofFloat(bar3, "ScaleY", minScaleThird, maxScaleThird).setDuration(300)).before(ObjectAnimator.ofFloat(bar3, "ScaleY", maxScaleThird, minScaleThird).setDuration(300));
        thirdBarAnimator.addListener(thirdBarListener);

        applyInitialScales();

        if (getVisibility() == VISIBLE) {
            startAnimations();
        }
    }

    private void applyInitialScales() {
        if (bar1 != null) {
            // Start scales are 0.2 + 0.2 = 0.4, 0.3 - 0.2 = 0.1 and 0.5 - 0.1 = 0.4; each set
            // replaces them with its own start value once it runs.
            bar1.setScaleY(minScaleFirst + .2f);
            // Before the first layout getHeight() is 0, so this pivot sits at the top; onLayout
            // moves it to the real bottom once sizes are known.
            bar1.setPivotY(bar1.getHeight());
            bar2.setScaleY(minScaleSecond - .2f);
            bar2.setPivotY(bar2.getHeight());
            bar3.setScaleY(minScaleThird - .1f);
            bar3.setPivotY(bar3.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bar1 != null) {
            bar1.setPivotY(bar1.getHeight());
            bar2.setPivotY(bar2.getHeight());
            bar3.setPivotY(bar3.getHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAnimations();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        resumeAnimations();
    }

    private void resumeAnimations() {
        // isShown() needs this view and all its ancestors to be visible and attached, unlike the
        // VISIBLE check in startAnimations. The null checks cover calls that arrive before init
        // has built the sets, and isStarted() keeps a running set from being started again.
        if (isShown() && firstBarAnimator != null && secondBarAnimator != null && thirdBarAnimator != null) {
            if (!firstBarAnimator.isStarted()) firstBarAnimator.start();
            if (!secondBarAnimator.isStarted()) secondBarAnimator.start();
            if (!thirdBarAnimator.isStarted()) thirdBarAnimator.start();
        }
    }

    private void startAnimations() {
        if (getVisibility() == VISIBLE && firstBarAnimator != null && secondBarAnimator != null && thirdBarAnimator != null) {
            firstBarAnimator.start();
            secondBarAnimator.start();
            thirdBarAnimator.start();
        }
    }
}
