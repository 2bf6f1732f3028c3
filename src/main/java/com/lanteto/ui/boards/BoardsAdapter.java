/*
 * RecyclerView adapter that shows one full page per board, each page a board web view inside a
 * swipe-to-refresh layout with a loading spinner over it. Binding a page loads the board's URL and
 * wires three callbacks: reaching the top toggles pull-to-refresh, pulling reloads the page, and
 * finishing the load hides the spinner and, for position 0, fires the onLoaded hook that the
 * fragment sets. Binding and recycling both lock on the shared board registry. Recycling detaches
 * these callbacks so a reused holder stops reporting for its old board.
 */
package com.lanteto.ui.boards;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanteto.boards.BoardRegistry;
import com.lanteto.binding.BoardEmptyFragmentBinding;
import com.lanteto.model.Board;
import com.lanteto.util.ViewExtensionsKt;
import com.lanteto.view.DataboxBoardWebView;
import com.lanteto.view.LoaderDrawable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardsAdapter extends RecyclerView.Adapter<BoardsAdapter.ViewHolder> {
    @NotNull
    private final BoardRegistry boardsManager;
    @NotNull
    private List<Board> boards = new ArrayList();


    @Nullable
    private Function0<Unit> onLoaded;
    /**
     * Top system inset in pixels, applied as top padding of each page's refresh layout at bind
     * time; pages already bound keep the padding they had.
     */
    private int topOffset;

    @Inject
    public BoardsAdapter(@NotNull BoardRegistry boardsManager) {
        this.boardsManager = boardsManager;
    }

    private static final void reloadWebView(DataboxBoardWebView webView) {
        webView.reload();
    }

    @NotNull
    public final List<Board> getBoards() {
        return this.boards;
    }

    @Nullable
    public final Function0<Unit> getOnLoaded() {
        return this.onLoaded;
    }

    public final int getTopOffset() {
        return this.topOffset;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        BoardsAdapter adapter = this;
        BoardRegistry boardRegistry = this.boardsManager;
        // Locks on the registry so the web view check and setup do not interleave with other code
        // that locks on the same registry.
        synchronized (boardRegistry) {
            Board board = getBoards().get(position);
            // show the loader until the board's web view has been loaded
            if (!boardRegistry.hasWebView(board)) {
                FrameLayout frameLayout = holder.getBinding().loaderWrapepr;
                ViewExtensionsKt.setVisible(frameLayout, false, 1, null);
                ImageView imageView = holder.getBinding().loader;
                Resources resources = holder.getBinding().loader.getResources();
                LoaderDrawable loaderDrawable = new LoaderDrawable(resources, "");
                loaderDrawable.start();
                imageView.setImageDrawable(loaderDrawable);
            } else {
                FrameLayout frameLayout2 = holder.getBinding().loaderWrapepr;
                ViewExtensionsKt.gone(frameLayout2);
            }
            DataboxBoardWebView webView = holder.getBinding().webview;
            // The board color must be a string Color.parseColor accepts, otherwise binding throws.
            holder.getBinding().getRoot().setBackgroundColor(Color.parseColor(board.getColor()));

            // Pull-to-refresh starts enabled only if the web view is already at its top;
            // TopChangeListener keeps it in step afterwards.
            holder.getBinding().refreshLayout.setEnabled(webView.isAtTop());

            SwipeRefreshLayout swipeRefreshLayout = holder.getBinding().refreshLayout;
            ViewKt.updatePadding(swipeRefreshLayout, swipeRefreshLayout.getPaddingLeft(), adapter.getTopOffset(), swipeRefreshLayout.getPaddingRight(), swipeRefreshLayout.getPaddingBottom());

            webView.setOnTopListener(new TopChangeListener(holder));
            // A new callback per bind captures this position and holder, so a reused holder
            // reports the position it was last bound to.
            webView.setOnLoaded(new LoadedCallback(position, adapter, holder));

            holder.getBinding().refreshLayout.setOnRefreshListener(() -> reloadWebView(webView));

            webView.setup(board);
            // Any load still running in the reused web view is stopped before the board URL is
            // loaded.
            webView.stopLoading();
            webView.loadUrl(board.getBoardUrl());
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public int getItemCount() {
        return this.boards.size();
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        BoardEmptyFragmentBinding itemBinding = BoardEmptyFragmentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(itemBinding);
    }

    @Override
    public void onViewRecycled(@NotNull ViewHolder holder) {
        super.onViewRecycled(holder);

        // If the holder has no valid position in the current list, nothing is cleared and its
        // callbacks stay set.
        if (holder.getAbsoluteAdapterPosition() < 0 || holder.getAbsoluteAdapterPosition() >= this.boards.size()) {
            return;
        }

        BoardRegistry boardRegistry = this.boardsManager;
        synchronized (boardRegistry) {
            Board board = getBoards().get(holder.getAbsoluteAdapterPosition());

            BoardEmptyFragmentBinding binding = holder.getBinding();

            DataboxBoardWebView webView = binding.webview;
            // Clearing these keeps an old load or scroll event from hiding the spinner or toggling
            // refresh on views now reused for another board.
            webView.setOnLoaded(null);
            webView.setOnTopListener(null);
            binding.refreshLayout.setRefreshing(false);
            binding.refreshLayout.setOnRefreshListener(null);
            Unit unit = Unit.INSTANCE;

        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void updateBoards(@NotNull List<Board> items) {
        // Clears and refills the same list, then redraws every page, which rebinds and so reloads
        // each bound web view.
        this.boards.clear();
        this.boards.addAll(items);
        notifyDataSetChanged();
    }

    public final void setOnLoaded(@Nullable Function0<Unit> onLoaded2) {
        this.onLoaded = onLoaded2;
    }

    public final void setTopOffset(int i) {
        this.topOffset = i;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final BoardEmptyFragmentBinding binding;

        public ViewHolder(@NotNull BoardEmptyFragmentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @NotNull
        public final BoardEmptyFragmentBinding getBinding() {
            return this.binding;
        }
    }

}
