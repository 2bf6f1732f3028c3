/*
 * A ConstraintLayout that adds no behavior of its own. All its constructors lead to the
 * three-argument one, with missing attributes and style set to null and 0. Window insets pass
 * through to the parent's handling unchanged.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardsConstraintLayout extends ConstraintLayout {

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0. For example,
     * the one-argument constructor passes 6, so both are replaced.
     */
    public BoardsConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    @NotNull
    public WindowInsets onApplyWindowInsets(@Nullable WindowInsets insets) {
        WindowInsets windowInsets = super.onApplyWindowInsets(insets);
        return windowInsets;
    }

    public BoardsConstraintLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BoardsConstraintLayout(@NotNull Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    public BoardsConstraintLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }
}
