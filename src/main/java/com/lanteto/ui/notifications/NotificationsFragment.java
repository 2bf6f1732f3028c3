/*
 * Web view tab that shows the notifications page chosen by the main view model. It observes
 * NewMainActivityVM's notifications URL and loads each posted URL into the binding's web view.
 * When the loaded listener fires, it reports back through setNotificationsLoaded. That call feeds
 * the main screen's readiness check and starts a new URL build.
 */
package com.lanteto.ui.notifications;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanteto.binding.WebviewFragmentBinding;
import com.lanteto.ui.common.WebViewFragment;
import com.lanteto.ui.main.NewMainActivityVM;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class NotificationsFragment extends WebViewFragment<NotificationsViewModel> {
    /**
     * Resolved on the first getViewModel call from this fragment's own ViewModelStore with the
     * default factory, so the view model is scoped to the fragment rather than the activity.
     */
    private final Lazy viewModelLazy;

    public NotificationsFragment() {
        Function0 ownerProducer = new Function0() {
            @Override // Function0
            public final Fragment invoke() {
                return NotificationsFragment.this;
            }
        };
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NotificationsViewModel.class), new Function0() {
            @Override // Function0
            public final ViewModelStore invoke() {
                ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
                return viewModelStore;
            }
        }, null);
    }

    private static final void loadPage(NotificationsFragment notificationsFragment, String url) {
        Intrinsics.checkNotNullParameter(notificationsFragment, "this$0");
        ((WebviewFragmentBinding) notificationsFragment.getBinding()).webView.loadUrl(url);
    }

    public static final NewMainActivityVM mainViewModelOf(NotificationsFragment fragment) {
        return fragment.getMainViewModel();
    }

    @Override
    public void initViews() {
        // Observing with the fragment as lifecycle owner ties delivery to its lifecycle. Every
        // posted URL, including each rebuild, triggers a fresh load.
        getMainViewModel().getNotificationsUrl().observe(this, url -> loadPage(this, url));
        setOnLoadedListener(new Function0() {
            @Override // Function0
            public Object invoke() {
                // Marks notifications as loaded on the shared main view model whenever the loaded
                // listener fires.
                NotificationsFragment.mainViewModelOf(NotificationsFragment.this).setNotificationsLoaded(true);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected NotificationsViewModel getViewModel() {
        return (NotificationsViewModel) this.viewModelLazy.getValue();
    }
}
