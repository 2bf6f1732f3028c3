/*
 * Collects small View helpers: a search by id up the parent chain, visibility setters, a themed
 * list divider, and margin updates that keep any side passed as null. The overloads that take an
 * int mask and an unused Object turn the set bits into defaults and then delegate.
 */
package com.lanteto.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.ui.common.decoration.DividerDecoration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewExtensionsKt {
    @Nullable
    public static final <T extends View> T findParentById(@NotNull View $this$findParentById, int id) {
        // The view itself is checked first, so a view whose own id matches is returned rather than
        // an ancestor.
        if ($this$findParentById.getId() == id) {
            return (T) $this$findParentById;
        }
        Object obj = $this$findParentById.getParent();
        // The search stops at the first parent that is not a View and returns null.
        if (!(obj instanceof View)) {
            obj = null;
        }
        Object parent = (T) obj;
        if (parent == null) {
            return null;
        }
        // The cast to T is unchecked, so a wrong T fails in the caller, not here.
        return findParentById((View) parent, id);
    }

    public static final void gone(@NotNull View $this$gone) {
        $this$gone.setVisibility(8);
    }

    public static final void invisible(@NotNull View $this$invisible) {
        $this$invisible.setVisibility(4);
    }

    public static final void addDividerDecoration(@NotNull RecyclerView $this$addDividerDecoration) {
        // Reads one theme attribute; index 0 below is its place in this one-entry array.
        TypedArray array = $this$addDividerDecoration.getContext().obtainStyledAttributes(new int[]{16843284});
        Drawable divider = array.getDrawable(0);
        DividerDecoration decoration = null;
        if (divider != null) {
            Context context = $this$addDividerDecoration.getContext();
            decoration = new DividerDecoration(context, divider);
        }
        // The array is recycled on both paths, before the decoration is added. No decoration is
        // added when the theme supplies no drawable.
        array.recycle();
        if (decoration != null) {
            $this$addDividerDecoration.addItemDecoration(decoration);
        }
    }

    public static final void setMargins(@NotNull View $this$setMargins, @Nullable Integer leftRes, @Nullable Integer topRes, @Nullable Integer rightRes, @Nullable Integer bottomRes) {
        ViewGroup.MarginLayoutParams params;
        ViewGroup.LayoutParams layoutParams = $this$setMargins.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = null;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            params = null;
        }
        if (params != null) {
            marginParams = params;
        }
        // A view whose layout params carry no margins is left unchanged.
        if (marginParams == null) {
            return;
        }
        // Each null argument keeps that side's current margin. Other values go straight to
        // setMargins as given, with no resource lookup.
        marginParams.setMargins(leftRes == null ? marginParams.leftMargin : leftRes.intValue(), topRes == null ? marginParams.topMargin : topRes.intValue(), rightRes == null ? marginParams.rightMargin : rightRes.intValue(), bottomRes == null ? marginParams.bottomMargin : bottomRes.intValue());
        // Setting the params again makes the view request a new layout with the changed margins.
        $this$setMargins.setLayoutParams(marginParams);
    }

    // Default-argument variant: each set bit in the mask leaves the matching margin unchanged.
    public static void setMargins(View $this$setMargins, Integer leftRes, Integer topRes, Integer rightRes, Integer bottomRes, int i, Object obj) {
        // Bits 1, 2, 4 and 8 map to left, top, right and bottom; for example, a mask of 5 keeps
        // the current left and right margins.
        if ((i & 1) != 0) {
            leftRes = null;
        }
        if ((i & 2) != 0) {
            topRes = null;
        }
        if ((i & 4) != 0) {
            rightRes = null;
        }
        if ((i & 8) != 0) {
            bottomRes = null;
        }
        setMargins($this$setMargins, leftRes, topRes, rightRes, bottomRes);
    }

    public static final void setVisible(@NotNull View $this$setVisible, boolean visible) {
        $this$setVisible.setVisibility(visible ? 0 : 8);
    }

    public static void setVisible(View $this$setVisible, boolean z, int i, Object obj) {
        // With bit 1 set, the flag is replaced by true, so the view is shown.
        if ((i & 1) != 0) {
            z = true;
        }
        setVisible($this$setVisible, z);
    }
}
