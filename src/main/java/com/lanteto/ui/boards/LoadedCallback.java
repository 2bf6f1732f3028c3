/*
 * Runs when a board page's web view finishes loading: it hides that page's spinner and stops its
 * animation, ends any pull-to-refresh animation, and for position 0 also calls the adapter's
 * onLoaded hook.
 */
package com.lanteto.ui.boards;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.lanteto.util.ViewExtensionsKt;
import com.lanteto.view.LoaderDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadedCallback extends Lambda implements Function0 {
    final BoardsAdapter adapter;
    final BoardsAdapter.ViewHolder holder;
    final int position;

    public final void onLoaded() {
        // only the first board reports that the boards have been loaded
        if (this.position == 0) {
            // The hook is read at call time, so one set after binding is still used.
            Function0<Unit> onLoaded = this.adapter.getOnLoaded();
            if (onLoaded != null) {
                onLoaded.invoke();
            }
        }
        FrameLayout frameLayout = this.holder.getBinding().loaderWrapepr;
        ViewExtensionsKt.gone(frameLayout);

        Drawable drawable = this.holder.getBinding().loader.getDrawable();

        // Only a LoaderDrawable is stopped; any other drawable is left as it is.
        LoaderDrawable loaderDrawable = (drawable instanceof LoaderDrawable ? (LoaderDrawable) drawable : null);
        if (loaderDrawable != null) {
            loaderDrawable.stop();
        }

        // Also ends the spinner of a reload started by pulling to refresh.
        this.holder.getBinding().refreshLayout.setRefreshing(false);
    }

    LoadedCallback(int i, BoardsAdapter boardsAdapter, BoardsAdapter.ViewHolder viewHolder) {
        super(0);
        this.position = i;
        this.adapter = boardsAdapter;
        this.holder = viewHolder;
    }

    @Override
    public Object invoke() {
        onLoaded();
        return Unit.INSTANCE;
    }
}
