/*
 * Supplies the main screen's ViewPager2 pages, choosing between a two-page and a five-page layout
 * fixed at construction. getItemCount and createFragment both branch on limitedTabs, so their page
 * sets must stay in step.
 */
package com.lanteto.ui.main;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanteto.ui.account.AccountFragment;
import com.lanteto.ui.boards.BoardsFragment;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.favorites.FavoritesFragment;
import com.lanteto.ui.goals.GoalsFragment;
import com.lanteto.ui.notifications.NotificationsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MainPagerAdapter extends FragmentStateAdapter {
    private final boolean limitedTabs;
    /**
     * Records each created fragment by position. A later createFragment call for the same position
     * replaces the entry.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // With limitedTabs, only Boards (0) and Account (1) exist. Otherwise Boards, Favorites,
        // Goals, Notifications and Account occupy positions 0 to 4.
        return this.limitedTabs ? 2 : 5;
    }

    public MainPagerAdapter(boolean limitedTabs, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        this.limitedTabs = limitedTabs;
    }

    @Override
    public Fragment createFragment(int position) {
        BaseBindingFragment fragment = null;
        if (this.limitedTabs) {
            if (position != 0) {
                if (position == 1) {
                    fragment = new AccountFragment();
                }
            } else {
                fragment = new BoardsFragment();
            }
        } else if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position == 4) {
                            fragment = new AccountFragment();
                        }
                    } else {
                        fragment = new NotificationsFragment();
                    }
                } else {
                    fragment = new GoalsFragment();
                }
            } else {
                fragment = new FavoritesFragment();
            }
        } else {
            fragment = new BoardsFragment();
        }
        // A position outside the current page set leaves fragment null. The null is stored, and
        // checkNotNull then throws; for example, position 2 with limitedTabs.
        this.fragments.put(position, fragment);
        Intrinsics.checkNotNull(fragment);
        return fragment;
    }
}
