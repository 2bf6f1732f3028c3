package com.lanteto.ui.account.notifications.scorecards;

import android.app.Application;

import androidx.lifecycle.u;

import com.lanteto.model.Login;
import com.lanteto.model.Scorecard;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;

import java.util.List;

import javax.inject.Inject;

import kotlin.p;
import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the scorecard list and the enabled flag. Loading starts as soon as an instance is
 * constructed.
 */
public final  class ScorecardsVM extends BaseViewModel {
    @NotNull
    private final u<List<Scorecard>> scorecards = new u<>();
    @NotNull
    private final u<Boolean> enabled = new u<>();

    @Inject
    public ScorecardsVM(@NotNull Application application) {
        super(application);
        i.e(application, "application");
        // Only exceptions thrown while launching are caught here. They are reported through
        // getErrors with the extracted message.
        try {
            launch(this, new LoadScorecards());
        }catch (Exception e) {
            getErrors().o(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
        }
    }

    @NotNull
    public final u<Boolean> getEnabled() {
        return this.enabled;
    }

    @NotNull
    public final u<List<Scorecard>> getScorecards(){
        return scorecards;
    }

    final class LoadScorecards extends j implements a {
        public LoadScorecards() {
            super(0);
        }

        public final void run(
        ) {
            // A null repository result is dropped and scorecards is not updated.
            List<Scorecard> scorecards = getRepository().getScorecards();
            if (scorecards != null) {
               getScorecards().m(scorecards);
            }

        }

        public Object b() {
            this.run();
            return p.a;
        }
    }

    /**
     * Both actions are handed to launchWithTryCatch together, and that call decides which one
     * runs.
     */
    public final void setAllEnabled(boolean b){
        final boolean enableAllFlag = b;
        class EnableAll extends j implements a {
            public EnableAll() {
                super(0);
            }

            public final void run() {
                getEnabled().m(Boolean.valueOf(true));
                Login login = getRepository().getLogin();
                // The setting is sent only when a login with a user exists. Without one, only the
                // enabled flag is posted.
                if ((login != null ? login.getUser() : null) != null) {
                    getRepository().updateSetting(enableAllFlag);
                }
            }

            public Object b() {
                this.run();
                return p.a;
            }
        }

        class DisableAll extends j implements a {
            public DisableAll() {
                super(0);
            }

            public final void run() {
                getEnabled().m(Boolean.valueOf(false));
            }

            public Object b() {
                this.run();
                return p.a;
            }
        }

        launchWithTryCatch(this, new EnableAll(), new DisableAll());
    }
    public final void updateScorecard(@NotNull Scorecard scorecard) {
        i.e(scorecard, "scorecard");
        class UpdateScorecard extends j implements a {
            public UpdateScorecard() {
                super(0);
            }

            public final void run() {
                // An id outside the int range does not survive this cast. For a long, 4294967297
                // becomes 1.
                getRepository().setBoardFlag((int) scorecard.getId(), scorecard.isEnabled());
            }

            public Object b() {
                this.run();
                return p.a;
            }
        }

        launch(this, new UpdateScorecard());
    }
}
