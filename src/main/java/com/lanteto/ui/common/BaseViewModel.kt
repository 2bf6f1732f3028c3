/*
 * Common view model base that picks a light or dark theme name at construction and runs coroutine
 * work on the main thread under a supervisor job. Failures go into two LiveData streams that
 * screens observe: access-denied exceptions set a flag, and any other exception becomes an Error
 * with a message. logout tears down the session state step by step.
 */
package com.lanteto.ui.common

import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanteto.DataboxApplication
import com.lanteto.boards.BoardRegistry
import com.lanteto.analytics.Tracker
import com.lanteto.data.exception.AccessDeniedException
import com.lanteto.ui.activity.AppPreferences
import com.lanteto.util.getErrorMessage
import com.lanteto.util.isNightMode
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import si.zalvovia.gms.play.PushRegistrationManager
import kotlin.coroutines.CoroutineContext

open class BaseViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    /**
     * A SupervisorJob lets one failed launch leave its siblings running; onCleared cancels it,
     * which cancels every coroutine started in this scope.
     */
    private val viewModelJob = SupervisorJob()
    private val disposables = CompositeDisposable()

    var theme: String = "light"
        private set

    protected open val errors: MutableLiveData<Error> = MutableLiveData()
    protected open val accessDenied: MutableLiveData<Boolean> = MutableLiveData()
    protected val component = (application as DataboxApplication).session

    @Inject
    lateinit var bm: BoardRegistry

    init {
        var theme = "light"
        val appTheme = AppPreferences(application.baseContext).getAppTheme()
        // Example: MODE_NIGHT_YES gives "dark"; MODE_NIGHT_FOLLOW_SYSTEM gives "dark" only while
        // the system is in night mode; any other value stays "light".
        if (appTheme == AppCompatDelegate.MODE_NIGHT_YES  || (isNightMode(
                application.baseContext) && appTheme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)){
            theme = "dark"
        }
        this.theme = theme
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + viewModelJob

    fun getErrorsLiveData(): LiveData<Error> {
        return errors
    }

    fun getAccessDeniedLiveData(): LiveData<Boolean> {
        return accessDenied
    }

    /**
     * Same as launchWithTryCatch with no finally action.
     */
    fun CoroutineScope.launchTask(task: () -> Unit) {
        launchWithTryCatch(task, null)
    }

    fun CoroutineScope.launchWithTryCatch(
        task: () -> Unit,
        finallyBlock: (() -> Unit)?
    ) {
        // Called on this view model's own scope, the body runs on Dispatchers.Main, where
        // assigning LiveData.value is allowed.
        this.launch {

            try {
                task()
            } catch (e: AccessDeniedException) {
                accessDenied.value = true
            } catch (e: Exception) {
                errors.value = Error(getErrorMessage(e))
            } finally {
                // Runs after success and after either handled failure.
                finallyBlock?.invoke()
            }
        }
    }

    override fun onCleared() {
        viewModelJob.cancel()
        disposables.clear()
        super.onCleared()
    }

    fun logout() {
        PushRegistrationManager(getApplication()).unregister()
        AppPreferences(getApplication()).clearSession()
        AppPreferences(getApplication()).setMainScreenShow(true)
        component.logout()
        // Only the view models that the component builds get the registry; the login screens'
        // own have no boards to clear.
        if (::bm.isInitialized) bm.clear()
        try {
            // An IllegalStateException from flushing is only logged, so it cannot abort a logout
            // whose earlier steps have already run.
            Tracker.getInstance().flush()
        } catch (e:IllegalStateException)
        {
            Log.i("logout",e.message?:"")
        }
    }
}
