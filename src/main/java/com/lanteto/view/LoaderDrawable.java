/*
 * Draws a loading indicator: a background icon, a centred text label, and three rounded vertical
 * bars whose heights pulse out of step. Four infinite ValueAnimators run together. Only the driver
 * animator invalidates the drawable on each frame. On every redraw, draw reads the other three
 * animators' fractions as bar-height scales. When the driver is not running, draw uses fixed
 * scales instead, so the bars still appear at rest.
 */
package com.lanteto.view;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.lanteto.R;
import com.lanteto.util2.DensityUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoaderDrawable extends Drawable implements Animatable {

    @NotNull
    private final CharSequence text;
    @NotNull
    private final Paint paint;
    private final float bottomOffset;
    /**
     * Each bar animator runs 0 to 100 over 400 ms and reverses forever. Only its animated fraction
     * is read, in draw, to scale one bar's height.
     */
    private final ValueAnimator leftAnimator;
    private final ValueAnimator rightAnimator;
    private final ValueAnimator centerAnimator;
    /**
     * This is the only animator with an update listener, so it alone triggers redraws. Its running
     * state also decides whether draw uses live or fixed scales.
     */
    private final ValueAnimator driverAnimator;
    private final int width;
    private final int height;
    @NotNull
    private final Path path;
    /**
     * Background drawable, drawn over the full bounds. Its intrinsic size becomes this drawable's
     * intrinsic size.
     */
    @NotNull
    private final Drawable icon;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public LoaderDrawable(@NotNull Resources res, @NotNull CharSequence mText) {
       super();
       this.text = mText;
       // Flag 1 is ANTI_ALIAS_FLAG. The same paint draws both the label and the bars.
       this.paint = new Paint(1);
       // The bottoms of the bars sit this far above the bounds' bottom edge.
       this.bottomOffset = DensityUtils.dpToPx(50.0F);
       ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, 100});
       // Repeat mode 2 is REVERSE and count -1 is INFINITE, so the value ping-pongs 0 to 100 to 0
       // every 800 ms.
       animator.setRepeatMode(2);
       animator.setRepeatCount(-1);
       animator.setDuration(400L);
       // The starting fractions 0.8, 1.2 and 0.6 put the left, right and centre bars at different
       // phases. draw reuses the same three numbers as the still scales.
       animator.setCurrentFraction(0.8F);
       this.leftAnimator = animator;
       animator = ValueAnimator.ofInt(new int[]{0, 100});
       animator.setRepeatMode(2);
       animator.setRepeatCount(-1);
       animator.setDuration(400L);
       animator.setCurrentFraction(1.2F);
       this.rightAnimator = animator;
       animator = ValueAnimator.ofInt(new int[]{0, 100});
       animator.setRepeatMode(2);
       animator.setRepeatCount(-1);
       animator.setDuration(400L);
       animator.setCurrentFraction(0.6F);
       this.centerAnimator = animator;
       animator = ValueAnimator.ofInt(new int[]{0, 100});
       animator.setRepeatMode(2);
       animator.setRepeatCount(-1);
       animator.setDuration(400L);
       this.driverAnimator = animator;
       Path newPath = new Path();
       this.path = newPath;

       this.paint.setColor(Color.WHITE);
       this.paint.setTextAlign(Align.CENTER);

       // Unit 1 is COMPLEX_UNIT_DIP, so the label is 15dp tall.
       float textSize = TypedValue.applyDimension(1, 15.0F, res.getDisplayMetrics());
       float hPadding = TypedValue.applyDimension(1, 16.0F, res.getDisplayMetrics());
       this.paint.setTextSize(textSize);

       // FILL_AND_STROKE with a 4dp stroke thickens the text glyphs and widens every bar outline
       // by half the stroke on each side.
       this.paint.setStyle(Style.FILL_AND_STROKE);
       this.paint.setStrokeWidth(DensityUtils.dpToPx(4.0F));

       Drawable background = res.getDrawable(R.drawable.ic_loader_background);

       this.icon = background;
       this.width = this.icon.getIntrinsicWidth();
       this.height = this.icon.getIntrinsicHeight();
       this.driverAnimator.addUpdateListener(animation -> redrawOnUpdate(this, animation));
    }

    private static final void redrawOnUpdate(LoaderDrawable this$0, ValueAnimator it) {
        this$0.invalidateSelf();
    }

    public void draw(@NotNull Canvas canvas) {
        Rect bounds = this.getBounds();

        CharSequence label = this.text;
        // The baseline sits a quarter of the icon's intrinsic height below half the bottom
        // coordinate. The icon is drawn after the text, over the same bounds.
        canvas.drawText(label, 0, label.length(), bounds.centerX(), bounds.bottom / (float) 2 + this.height / (float) 4, this.paint);

        this.icon.setBounds(bounds);

        this.icon.draw(canvas);

        float leftScale;
        float rightScale;
        float centerScale;
        // With the fixed scales, the right bar's 1.2 gives a height of 1.2 times maxLineHeight
        // minus 0.2 times lineWidth. For square bounds, that is taller than maxLineHeight.
        if (this.driverAnimator.isRunning()) {
            leftScale = this.leftAnimator.getAnimatedFraction();
            rightScale = this.rightAnimator.getAnimatedFraction();
            centerScale = this.centerAnimator.getAnimatedFraction();
        } else {
            leftScale = 0.8F;
            rightScale = 1.2F;
            centerScale = 0.6F;
        }

        // Three rounded bars (left, center, right) whose heights follow their animators
        int index = -1;
        // index runs -1, 0, 1 for left, centre and right. With 100×100 bounds, lineWidth is 8 and
        // maxLineHeight is 40. Left edges land at 30, 46 and 62, leaving an 8-pixel gap between
        // bars.
        while (true) {
            float lineWidth = bounds.width() * 0.08F;
            float maxLineHeight = bounds.height() * 0.4F;
            float extraHeight;
            switch (index) {
                case -1:
                    extraHeight = (maxLineHeight - lineWidth) * leftScale;
                    break;
                case 1:
                    extraHeight = (maxLineHeight - lineWidth) * rightScale;
                    break;
                default:
                    extraHeight = (maxLineHeight - lineWidth) * centerScale;
            }
            // Every bar is at least lineWidth tall. In the 100×100 example at scale 0.8, the
            // height is 32×0.8+8 = 33.6.
            float lineHeight = extraHeight + lineWidth;
            float lineLeft = bounds.centerX() - lineWidth / (float) 2 + 2 * lineWidth * index;
            float lineBottom = bounds.bottom - this.bottomOffset;
            // One Path object is reset on each pass and reused for all three bars.
            this.path.reset();
            float bottomInset = lineHeight * 0.01F;
            float startY = lineBottom - bottomInset;
            this.path.moveTo(lineLeft, startY);
            float lineTop = lineBottom - lineHeight;
            float sideInset = lineWidth * 0.7F;
            this.path.lineTo(lineLeft, lineTop + sideInset);
            float nearControl = 0.3F * lineWidth;
            float halfWidth = lineWidth * 0.5F;
            // The top-left and bottom-right corners are cubic curves spanning sideInset
            // vertically. The top-right and bottom-left corners are quadratic curves spanning only
            // bottomInset, which is 1% of the height.
            this.path.cubicTo(lineLeft, lineTop, lineLeft + nearControl, lineTop, lineLeft + halfWidth, lineTop);
            float edgeOffset = lineWidth * 0.9F;
            this.path.lineTo(lineLeft + edgeOffset, lineTop);
            float lineRight = lineWidth + lineLeft;
            this.path.quadTo(lineRight, lineTop, lineRight, lineTop + bottomInset);
            this.path.lineTo(lineRight, lineBottom - sideInset);
            this.path.cubicTo(lineRight, lineBottom, lineRight - nearControl, lineBottom, lineRight - halfWidth, lineBottom);
            this.path.lineTo(lineRight - edgeOffset, lineBottom);
            this.path.quadTo(lineLeft, lineBottom, lineLeft, startY);
            this.path.close();
            canvas.drawPath(this.path, this.paint);
            // The loop exits once the right bar (index 1) has been drawn.
            if (index >= 1) {
                return;
            }
            ++index;
        }
    }

    public int getIntrinsicHeight() {
        // Width and height come from the background icon, not from the label.
        return this.height;
    }

    public int getIntrinsicWidth() {
        return this.width;
    }

    public boolean isRunning() {
        // Reports only the driver animator, which start and stop always handle together with the
        // three bar animators.
        return this.driverAnimator.isRunning();
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(@Nullable ColorFilter filter) {
    }

    public int getOpacity() {
        // -2 is PixelFormat.TRANSLUCENT.
        return -2;
    }

    public void start() {
        // The driver is the only animator that invalidates, so the bars' fractions are sampled on
        // the driver's frames.
        this.driverAnimator.start();
        this.leftAnimator.start();
        this.rightAnimator.start();
        this.centerAnimator.start();
    }

    public void stop() {
        // After cancel, isRunning is false, so the next draw falls back to the fixed scales.
        this.driverAnimator.cancel();
        this.leftAnimator.cancel();
        this.rightAnimator.cancel();
        this.centerAnimator.cancel();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
