/*
 * Holds the scorecards list and an enabled flag as LiveData and moves all data work into tasks
 * started with launchTask or launchWithTryCatch. Construction immediately starts loading the
 * scorecards, whose result is posted for the fragment to observe. updateScorecard sends one
 * scorecard's id and enabled state to setBoardFlag. setAllEnabled posts to enabled and, when a
 * user is logged in, passes the flag to updateSetting.
 */
package com.lanteto.ui.account.notifications.scorecards;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanteto.model.Login;
import com.lanteto.model.Scorecard;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;

import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final  class ScorecardsVM extends BaseViewModel {
    @NotNull
    private final MutableLiveData<List<Scorecard>> scorecards = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();

    @Inject
    public ScorecardsVM(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        try {
            // Only an exception thrown while starting the task is caught here, and its message is
            // set on errors at once.
            launchTask(this, new LoadScorecards());
        }catch (Exception e) {
            getErrors().setValue(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
        }
    }

    @NotNull
    public final MutableLiveData<Boolean> getEnabled() {
        return this.enabled;
    }

    @NotNull
    public final MutableLiveData<List<Scorecard>> getScorecards(){
        return scorecards;
    }

    final class LoadScorecards extends Lambda implements Function0 {
        public LoadScorecards() {
            super(0);
        }

        public final void run(
        ) {
            List<Scorecard> scorecards = getComponent().getScorecards();
            // A null result posts nothing, so observers keep their last list; an empty list is
            // still posted. postValue passes the value to the main thread, so it may be called
            // from the task's thread.
            if (scorecards != null) {
               getScorecards().postValue(scorecards);
            }

        }

        public Object invoke() {
            this.run();
            return Unit.INSTANCE;
        }
    }

    /**
     * Builds two tasks and passes both to launchWithTryCatch. EnableAll carries the switch value;
     * DisableAll only posts false to enabled.
     */
    public final void setAllEnabled(boolean b){
        final boolean enableAllFlag = b;
        class EnableAll extends Lambda implements Function0 {
            public EnableAll() {
                super(0);
            }

            public final void run() {
                // Posted before the login check, so enabled becomes true even when no user is
                // logged in.
                getEnabled().postValue(Boolean.valueOf(true));
                Login login = getComponent().getLogin();
                // No login, or a login without a user, skips updateSetting.
                if ((login != null ? login.getUser() : null) != null) {
                    getComponent().updateSetting(enableAllFlag);
                }
            }

            public Object invoke() {
                this.run();
                return Unit.INSTANCE;
            }
        }

        class DisableAll extends Lambda implements Function0 {
            public DisableAll() {
                super(0);
            }

            public final void run() {
                getEnabled().postValue(Boolean.valueOf(false));
            }

            public Object invoke() {
                this.run();
                return Unit.INSTANCE;
            }
        }

        launchWithTryCatch(this, new EnableAll(), new DisableAll());
    }
    public final void updateScorecard(@NotNull Scorecard scorecard) {
        Intrinsics.checkNotNullParameter(scorecard, "scorecard");
        class UpdateScorecard extends Lambda implements Function0 {
            public UpdateScorecard() {
                super(0);
            }

            public final void run() {
                // Reads the scorecard when the task runs, not when it was queued. The id is
                // narrowed to int for the call.
                getComponent().setBoardFlag((int) scorecard.getId(), scorecard.isEnabled());
            }

            public Object invoke() {
                this.run();
                return Unit.INSTANCE;
            }
        }

        launchTask(this, new UpdateScorecard());
    }
}
