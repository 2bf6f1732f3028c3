/*
 * Looks up five views by resource id inside the source hierarchy and stores them in the activity's
 * fields, casting the last three to RecyclerView, SwipeRefreshLayout and Toolbar. ButterKnife's
 * required lookups throw if an id is absent or a cast fails.
 */
package com.lanteto.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanteto.R;

public class ScorecardsActivity_ViewBinding implements Unbinder {
    public ScorecardsActivity_ViewBinding(ScorecardsActivity target, View source) {
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * Nothing is released here, so the target keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }

}
