/*
 * Smoothly scrolls so that the last child's bottom, plus the bottom padding, meets the bottom of
 * the visible area.
 */
package com.lanteto.util;

import android.widget.ScrollView;

import org.jetbrains.annotations.NotNull;

public final class ScrollViewExtensionsKt {
    public static final void scrollToBottom(@NotNull ScrollView $this$scrollToBottom) {
        // The scroll distance is (child bottom + padding) minus (scrollY + height): a bottom of
        // 1200, padding of 16, scrollY of 300 and height of 800 give 116 down. The view needs at
        // least one child.
        $this$scrollToBottom.smoothScrollBy(0, ($this$scrollToBottom.getChildAt($this$scrollToBottom.getChildCount() - 1).getBottom() + $this$scrollToBottom.getPaddingBottom()) - ($this$scrollToBottom.getScrollY() + $this$scrollToBottom.getHeight()));
    }
}
