/*
 * Activity-result contract that opens the board filter screen with no input and returns the id of
 * the board the user picked.
 */
package com.lanteto.ui.activity.boardsfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.lanteto.ui.boards.filter.BoardsFilterActivity;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardsFilterContract extends ActivityResultContract<Unit, Long> {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Override
    @NotNull
    public Intent createIntent(@NotNull Context context, @Nullable Unit param) {
        return new Intent(context, BoardsFilterActivity.class);
    }

    // Id of the board picked in the filter screen, -1 when nothing was picked
    @Override
    @NotNull
    public Long parseResult(int resultCode, @Nullable Intent intent) {
        // A result other than OK, a missing intent, missing extras or an absent id extra all map
        // to -1.
        return resultCode == Activity.RESULT_OK ?
                (intent != null ? intent.getExtras() : null) == null ? -1L :
                        intent.getExtras().getLong("selected_board_id_extra", -1L) :
                -1L;
    }

    /**
     * Holder with no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
