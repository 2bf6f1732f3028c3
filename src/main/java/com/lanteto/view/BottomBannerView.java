/*
 * A banner strip that opens and closes by animating its own layout height. initViews inflates
 * bottom_banner_view and keeps references to the icon, title and chevron children, which setIcon,
 * setText and setOnClickListener update. showBanner applies all three and then calls expand.
 * expand and collapse both go through createHeightAnimator, which rewrites the layout params
 * height on every frame. Both read getLayoutParams().height as their start value, so they must
 * only be called once the view has layout params.
 */
package com.lanteto.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanteto.util2.DensityUtils;
import com.lanteto.R;

public class BottomBannerView extends RelativeLayout {

    ImageView chevronView;

    /**
     * Target height for expand(), computed once per instance from 50.0F by DensityUtils.dpToPx.
     */
    int collapsedHeight = (int) DensityUtils.dpToPx(50.0F);

    ImageView iconView;

    TextView titleText;

    public BottomBannerView(final Context context) {
        super(context);
        initViews(context);
    }

    public BottomBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomBannerView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public BottomBannerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void collapse() {
        // Starts from whatever height the view has now, so a collapse issued halfway through an
        // expand shrinks from that point down to 0 px.
        final Animator anim = createHeightAnimator(getLayoutParams().height, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Creates an animator for the view's height
     * 
     * @param start
     *            start height
     * @param end
     *            end height
     */
    private ValueAnimator createHeightAnimator(final int start, final int end) {
        // ofInt yields whole-pixel heights between start and end, for example 0 up to 150 over the
        // 200 ms run, and each one is handed to the update listener.
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                final int value = (Integer) valueAnimator.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = value;
                // Setting the params again after changing height is what makes the view lay out at
                // the new height; changing the field alone does not trigger a new layout.
                setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public void expand() {
        // Grows from the current height to collapsedHeight, which is 50 dp converted to pixels, so
        // expanding an already open banner animates from and to the same value.
        final Animator anim = createHeightAnimator(getLayoutParams().height, collapsedHeight);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200);
        anim.start();
    }

    private void initViews(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as root must happen before the findViewById lookups, because those
        // search only this view's children.
        inflater.inflate(R.layout.bottom_banner_view, this);
        iconView = (ImageView) findViewById(R.id.main_banner_icon);
        titleText = (TextView) findViewById(R.id.main_banner_text);
        chevronView = (ImageView) findViewById(R.id.main_banner_chevron);
    }

    public void setIcon(final int resId) {
        // The null check means a layout without main_banner_icon silently ignores icon changes
        // instead of throwing.
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        // Only a null listener touches the chevron and hides it. A non-null listener leaves its
        // visibility unchanged, so once hidden it stays hidden.
        if (l == null) {
            if (chevronView != null) {
                chevronView.setVisibility(GONE);
            }
        }
    }

    public void setText(final String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public void showBanner(final String title, final int iconRes, final OnClickListener listener) {
        // The listener is set before expand so that, for a null listener, the chevron is already
        // hidden when the banner starts opening.
        setOnClickListener(listener);
        setText(title);
        setIcon(iconRes);
        expand();
    }
}
