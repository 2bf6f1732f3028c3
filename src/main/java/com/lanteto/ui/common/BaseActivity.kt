/*
 * Shared base for screens: on create it gets the application session and a preferences helper, and
 * on each resume it may bring up the lock screen and subscribes to the session's API error stream.
 * Each error becomes a long toast or, for status 410, a single blocking dialog. The subscription
 * lives only between onResume and onPause, because onPause clears it. The outdatedDialogShown flag
 * ties that dialog to its OK button, so at most one is open per activity.
 */
package com.lanteto.ui.common

import android.content.ComponentCallbacks2
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lanteto.DataboxApplication
import com.lanteto.api.rest.DataboxAPIServerException
import com.lanteto.boards.BoardRegistry
import com.lanteto.data.DataboxSession
import com.lanteto.dialog.DialogBuilder
import com.lanteto.ui.activity.AppPreferences
import com.lanteto.ui.lockscreen.AppLifecycleObserver
import com.lanteto.ui.lockscreen.LockScreenActivity
import com.lanteto.ui.login.NewLoginActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

open class BaseActivity : AppCompatActivity(), ComponentCallbacks2 {
    /**
     * Activities of these classes never trigger the lock screen, even with a passcode set; the
     * check compares Kotlin classes exactly, so subclasses are not exempt.
     */
    private val loginActivityClasses = listOf(NewLoginActivity::class)
    private val disposables = CompositeDisposable()
    private var activityDelegate: AppPreferences? = null
    private var component: DataboxSession? = null
    /**
     * True from the moment an outdated-version dialog is built until its OK button is pressed;
     * while true, further 410 errors fall back to toasts.
     */
    private var outdatedDialogShown = false

    @Inject
    lateinit var biometricManager: BoardRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are read in onResume, which runs after onCreate, so the null checks there
        // only satisfy the nullable types.
        component = (application as DataboxApplication).getSession()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activityDelegate = AppPreferences(this)
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the error subscription but keeps the container usable, so onResume can
        // add a fresh one; without it each resume would add another subscriber.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        val anyActivity = this

        activityDelegate?.let {
            // The lock screen starts only when a passcode is stored, this is not a login activity,
            // and AppLifecycleObserver.isUnlocked() returns true.
            if (it.getPasscodePref() != null && anyActivity::class !in loginActivityClasses) {
                if (AppLifecycleObserver.isUnlocked()) {
                    val lockScreenIntent = Intent(this, LockScreenActivity::class.java)
                    // SINGLE_TOP with REORDER_TO_FRONT brings an existing lock screen forward
                    // instead of stacking a second instance.
                    lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(lockScreenIntent)
                }
            }
        }

        // Reset on every resume after the check, whether or not the lock screen was started, so
        // the next resume sees false unless something sets it again.
        AppLifecycleObserver.setUnlocked(false)

        component?.let {
            disposables.add(it.getErrorHandler()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ exception -> showApiError(anyActivity, exception) }))
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    private fun onOutdatedDialogDismiss(activity: BaseActivity, dialog: DialogInterface, which: Int) {
        activity.outdatedDialogShown = false
        dialog.dismiss()
    }

    private fun showApiError(anyActivity: BaseActivity, apiServerException: DataboxAPIServerException) {
        // Status 410 means the server no longer supports this app version
        if (anyActivity.outdatedDialogShown || apiServerException.statusCode != 410) {
            Toast.makeText(anyActivity, apiServerException.errorMessage, Toast.LENGTH_LONG)
                    .show()
        } else {
            // Set before the dialog is built, so errors arriving while it is up take the toast
            // branch.
            anyActivity.outdatedDialogShown = true
            val message = when {
                // A null or empty server message is replaced by the default outdated-version text.
                apiServerException.errorMessage.isNullOrEmpty() -> "Oops, looks like you are using an outdated version of the mobile app. Please update it to the current version."
                else -> apiServerException.errorMessage
            }
            try {
                // Not cancelable, so the OK listener is the only path that sets
                // outdatedDialogShown back to false.
                DialogBuilder(anyActivity)
                        .setMessage(message)
                        .setPositiveButtonListener("OK") { dialog, which -> onOutdatedDialogDismiss(anyActivity, dialog, which) }
                        .setCancelable(false)
                        .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
