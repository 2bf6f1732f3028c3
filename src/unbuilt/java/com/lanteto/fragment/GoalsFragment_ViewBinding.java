/*
 * Connects GoalsFragment's five view fields to views found by resource id in its inflated layout,
 * and unbind later clears them together with the held fragment reference.
 */
package com.lanteto.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.lanteto.R;

/**
 * Runs during ButterKnife.bind in onCreateView, so these fields are set before the fragment uses
 * them. They are assigned from here, so they cannot be private in GoalsFragment.
 */
public class GoalsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards marks this binding as already
     * released.
     */
    private GoalsFragment target;

    public GoalsFragment_ViewBinding(GoalsFragment goalsFragment, View view) {
        this.target = goalsFragment;
        // The three fields with a specific widget type are fetched with a class argument, while
        // noGoalsView and progress stay plain Views.
        goalsFragment.goalsRecyclerView = a_2.b(view, R.id.list, "field 'goalsRecyclerView'", RecyclerView.class);
        goalsFragment.noGoalsView = a_2.a(view, R.id.noGoalsGroup, "field 'noGoalsView'");
        goalsFragment.progress = a_2.a(view, R.id.progress, "field 'progress'");
        goalsFragment.toolbar = a_2.b(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        goalsFragment.swipeRefreshLayout = a_2.b(view, R.id.listRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GoalsFragment goalsFragment = this.target;
        // A repeated unbind finds target null and returns without touching the fragment.
        if (goalsFragment == null) {
            return;
        }
        this.target = null;
        // Only the view fields are cleared; the fragment's adapter, subscription and filter state
        // are left as they are.
        goalsFragment.goalsRecyclerView = null;
        goalsFragment.noGoalsView = null;
        goalsFragment.progress = null;
        goalsFragment.toolbar = null;
        goalsFragment.swipeRefreshLayout = null;
    }
}
