/*
 * Shows a paged onboarding carousel with a sign-in button. The adapter is created lazily, once per
 * fragment. onViewCreated attaches it to the pager together with a PagerSnapHelper, so scrolling
 * settles on one page at a time. The button navigates to the login destination, and PageViewHolder
 * fills each page's image and text from an OnboardingPageItem.
 */
package com.lanteto.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.navigation.fragment.NavHostFragment;

import com.lanteto.binding.PreloginBinding;
import com.lanteto.binding.PresignupFragmentBinding;
import com.lanteto.model.OnboardingPageItem;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.common.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreloginFragment
        extends BaseBindingFragment<BaseViewModel, PreloginBinding> {
    @NotNull
    private final Lazy adapterLazy;

    public PreloginFragment() {
        super(Inflater.INSTANCE);
        // Lazy keeps one adapter for the fragment's lifetime, so a recreated view reuses it
        // instead of building a new page list.
        adapterLazy = LazyKt.lazy(() -> new PreloginAdapter(PreloginFragment.this));
    }

    private final PreloginAdapter getAdapter() {
        return (PreloginAdapter) adapterLazy.getValue();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView presignupPager = getBinding().presignupPager;
        presignupPager.setAdapter(getAdapter());
        // Each created view brings a new RecyclerView, so the snap helper is attached again every
        // time.
        new PagerSnapHelper().attachToRecyclerView(presignupPager);
        getBinding().signinButton.setOnClickListener(v -> openLogin(this, v));
    }
    private static final void openLogin(PreloginFragment fragment, View view) {
        // Navigation throws if the current destination has no showLogin action.
        NavHostFragment.findNavController(fragment).navigate(ShowLoginDirections.showLoginAction());
    }

    public final class PageViewHolder
            extends RecyclerView.ViewHolder {
        @NotNull
        private final PresignupFragmentBinding binding;

        public PageViewHolder(@NotNull PresignupFragmentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(@NotNull OnboardingPageItem item) {
            binding.presignupIcon.setImageResource(item.getIcon());
            PresignupFragmentBinding presignupFragmentBinding = binding;
            // getText keeps any styling in the string resource, unlike getString.
            presignupFragmentBinding.presignupText.setText(presignupFragmentBinding.getRoot().getContext().getText(item.getText()));
        }
    }

    /**
     * A stateless adapter from PreloginBinding.inflate to the function type the base constructor
     * expects.
     */
    static final class Inflater
            implements Function3<LayoutInflater, ViewGroup, Boolean, PreloginBinding> {
        static final Inflater INSTANCE = new Inflater();

        private Inflater() {
        }

        @NotNull
        @Override
        public PreloginBinding invoke(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, Boolean attachToParent) {
            return PreloginBinding.inflate(inflater, parent, attachToParent);
        }
    }
}
