/*
 * Web view callback that enables pull-to-refresh on the holder's page when given true and disables
 * it when given false, keeping the refresh gesture in step with whether the page is at its top.
 */
package com.lanteto.ui.boards;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TopChangeListener extends Lambda implements Function1 {
    final BoardsAdapter.ViewHolder holder;

    public final void setRefreshEnabled(boolean e) {
        this.holder.getBinding().refreshLayout.setEnabled(e);
    }

    TopChangeListener(BoardsAdapter.ViewHolder viewHolder) {
        super(1);
        this.holder = viewHolder;
    }

    @Override
    public Object invoke(Object obj) {
        setRefreshEnabled(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
