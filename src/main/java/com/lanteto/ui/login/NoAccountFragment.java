/*
 * Displays a binding-based screen whose only code is toolbar navigation: onViewCreated passes the
 * bound toolbar to setupFragmentNavigation after the base class has run.
 */
package com.lanteto.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.lanteto.binding.NoAccountBinding;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.NavigationExtensionsKt;

import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoAccountFragment
        extends BaseBindingFragment<BaseViewModel, NoAccountBinding> {
    public NoAccountFragment() {
        // The base class inflates the view through this singleton inflater.
        super(Inflater.INSTANCE);
    }

    /**
     * Left empty; the toolbar is wired in onViewCreated instead.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getBinding().toolbar;
        NavigationExtensionsKt.setupFragmentNavigation(this, toolbar);
    }

    /**
     * Adapts the static NoAccountBinding.inflate to the three-argument function type the base
     * class constructor takes; one shared instance is enough because it holds no state.
     */
    static final class Inflater
            implements Function3<LayoutInflater, ViewGroup, Boolean, NoAccountBinding> {
        static final Inflater INSTANCE = new Inflater();

        private Inflater() {
        }

        @NotNull
        @Override
        public NoAccountBinding invoke(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, Boolean attachToParent) {
            return NoAccountBinding.inflate(inflater, parent, attachToParent);
        }
    }
}
