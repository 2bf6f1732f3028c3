/*
 * Feeds a RecyclerView with a fixed list of five onboarding pages, each an image and a text
 * resource. View holders are inner PageViewHolder instances of the owning PreloginFragment, which
 * both creates this adapter and binds pages through those holders.
 */
package com.lanteto.ui.login;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.R;
import com.lanteto.binding.PresignupFragmentBinding;
import com.lanteto.model.OnboardingPageItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PreloginAdapter
        extends RecyclerView.Adapter<PreloginFragment.PageViewHolder> {
    @NotNull
    private final List<OnboardingPageItem> pages;
    final PreloginFragment fragment;

    PreloginAdapter(PreloginFragment fragment){
        // Fixed at construction, so getItemCount is always 5 and valid positions run from 0 to 4.
        this.pages = CollectionsKt.listOf(new OnboardingPageItem[] {
                new OnboardingPageItem(R.drawable.walktrough_image1, R.string.presignup_text0),
                new OnboardingPageItem(R.drawable.walktrough_image2, R.string.presignup_text1),
                new OnboardingPageItem(R.drawable.walktrough_image3, R.string.presignup_text2),
                new OnboardingPageItem(R.drawable.walktrough_image4, R.string.presignup_text3),
                new OnboardingPageItem(R.drawable.walktrough_image5, R.string.presignup_text4)
        });
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NotNull PreloginFragment.PageViewHolder holder, int position) {
        holder.bind(pages.get(position));
    }

    @Override
    @NotNull
    public PreloginFragment.PageViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds item views itself.
        PresignupFragmentBinding inflate = PresignupFragmentBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        // PageViewHolder is an inner class, so it needs the fragment instance as its enclosing
        // object.
        return fragment.new PageViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.pages.size();
    }
}
