/*
 * Draws one line of text, horizontally centred and half-transparent white by default, and reports
 * an intrinsic size fitted to that text. The constructor measures the text once. setTextColor,
 * setAlpha and setColorFilter then change only the paint used by later draws.
 */
package com.lanteto.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextDrawable extends Drawable {

    @NotNull
    private final CharSequence text;
    @NotNull
    private final Paint paint;
    private final int width;
    private final int height;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public TextDrawable(@NotNull Resources res, @NotNull CharSequence mText) {
        super();
        this.text = mText;
        this.paint = new Paint(1);
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Align.CENTER);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, res.getDisplayMetrics());
        float hPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, res.getDisplayMetrics());
        this.paint.setTextSize(textSize);
        this.paint.setAlpha(128);
        // Example: at density 2, 16dp padding is 32px. Text measuring 40.3px rounds to 40, giving
        // a width of 40 + 64 = 104.
        this.width = (int) (this.paint.measureText(mText, 0, mText.length()) + 0.5) + (int) hPadding * 2;
        // With a null argument, getFontMetricsInt returns the recommended line spacing, which is
        // used as the height.
        this.height = this.paint.getFontMetricsInt(null);
    }

    public final void setTextColor(int color) {
        // setColor replaces the alpha with the colour's own alpha, so the alpha is forced back to
        // 128 (about half) afterwards.
        this.paint.setColor(color);
        this.paint.setAlpha(128);
        invalidateSelf();
    }

    public void draw(@NotNull Canvas canvas) {
        Rect bounds = this.getBounds();

        CharSequence label = this.text;
        // With a bounds bottom of 100 and a height of 40, the baseline is 50 + 10 = 60. Halving
        // bounds.bottom centres the text relative to y 0, not to bounds.top.
        canvas.drawText(label, 0, label.length(), bounds.centerX(), bounds.bottom / (float) 2 + this.height / (float) 4, this.paint);

    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        // This alpha holds until the next setTextColor call resets it to 128.
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public int getIntrinsicWidth() {
        return this.width;
    }

    public int getIntrinsicHeight() {
        return this.height;
    }

    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
