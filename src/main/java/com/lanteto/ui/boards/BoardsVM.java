/*
 * View model that exposes the registry's board list as LiveData and, once at construction, starts
 * a refresh of the boards through launchTask.
 */
package com.lanteto.ui.boards;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanteto.boards.BoardRegistry;
import com.lanteto.model.Board;
import com.lanteto.ui.common.BaseViewModel;

import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class BoardsVM extends BaseViewModel {
    @NotNull
    private final BoardRegistry boardsManager;
    @NotNull
    private final LiveData<List<Board>> boards;

    @Inject
    public BoardsVM(@NotNull BoardRegistry boardsManager, @NotNull Application application) {
        super(application);
        this.boardsManager = boardsManager;
        LiveData<List<Board>> boards2 = boardsManager.getBoards();
        this.boards = boards2;

        // Starts the refresh as soon as the view model exists, so each new view model triggers a
        // fetch, while one kept across a configuration change does not fetch again.
        launchTask(this, new RefreshAction());
    }

    /**
     * Static accessor lets the nested refresh action reach the private registry.
     */
    public static final BoardRegistry getBoardsManager(BoardsVM vm) {
        return vm.boardsManager;
    }

    @NotNull
    public final LiveData<List<Board>> getBoards() {
        return boards;
    }



    private final class RefreshAction extends Lambda implements Function0 {

        RefreshAction() {
            super(0);
        }

        public final void invokeAction() {
            BoardsVM.getBoardsManager(BoardsVM.this).refreshBoards();
        }

        @Override
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }
    }
}
