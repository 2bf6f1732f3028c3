package com.lanteto.ui.notifications;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.x;
import androidx.lifecycle.g0;
import androidx.lifecycle.h0;

import com.lanteto.binding.WebviewFragmentBinding;
import com.lanteto.ui.common.WebViewFragment;
import com.lanteto.ui.main.NewMainActivityVM;

import kotlin.f_2;
import kotlin.p;
import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.m;

/**
 * Shows the notifications web page whose URL the activity-level NewMainActivityVM publishes.
 */
public final class NotificationsFragment extends WebViewFragment<NotificationsViewModel> {
    private final f_2 viewModelLazy;

    /**
     * ownerProducer returns this fragment, so NotificationsViewModel lives in the fragment's own
     * store and is not shared with the activity.
     */
    public NotificationsFragment() {
        a ownerProducer = new a() {
            @Override // kotlin.u.b.a
            public final Fragment b() {
                return NotificationsFragment.this;
            }
        };
        this.viewModelLazy = x.a(this, m.b(NotificationsViewModel.class), new a() {
            @Override // kotlin.u.b.a
            public final g0 b() {
                g0 viewModelStore = ((h0) ownerProducer.b()).getViewModelStore();
                i.d(viewModelStore, "ownerProducer().viewModelStore");
                return viewModelStore;
            }
        }, null);
    }

    private static final void loadPage(NotificationsFragment notificationsFragment, String url) {
        i.e(notificationsFragment, "this$0");
        ((WebviewFragmentBinding) notificationsFragment.getBinding()).webView.loadUrl(url);
    }

    /**
     * Static accessor so the anonymous listener in initViews can reach the main view model.
     */
    public static final NewMainActivityVM mainViewModelOf(NotificationsFragment fragment) {
        return fragment.getMainViewModel();
    }

    @Override
    public void initViews() {
        // Observed with the fragment as owner. Each published URL, deep link or list, reloads the
        // WebView.
        getMainViewModel().getNotificationsUrl().i(this, url -> loadPage(this, url));
        setOnLoadedListener(new a() {
            @Override // kotlin.u.b.a
            public Object b() {
                NotificationsFragment.mainViewModelOf(NotificationsFragment.this).setFavoritesLoaded(true);
                return p.a;
            }
        });
    }

    @Override
    protected NotificationsViewModel getViewModel() {
        return (NotificationsViewModel) this.viewModelLazy.getValue();
    }
}
