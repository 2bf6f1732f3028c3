/*
 * Handles Firebase push messages by validating their data payload, dropping repeats of the same
 * activity message and silent flag within one minute, and passing valid ones to subclass hooks
 * that show or dismiss notifications. onMessageReceived parses the fields and checks the type
 * against the NotificationType ids. It then records the repeat key's time in the companion's
 * shared sentTimestamps map and shows a notification only when the logged-in user's id equals
 * user_id. Whether ActivityLifecycleTracker reports the app in the foreground picks the hook.
 * onNewToken hands new tokens to PushRegistrationManager, and start creates the notification
 * channel before it requests a token.
 */
package si.zalvovia.gms.play

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.lanteto.ActivityLifecycleTracker
import com.lanteto.DataboxApplication
import com.lanteto.ui.notifications.NotificationType
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.slf4j.LoggerFactory

abstract class FirebaseMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.data.also { data ->
            log.info(data.toString())
            // A missing or non-numeric type becomes -1, which the validity check below rejects.
            val type: Int = data["type"]?.toIntOrNull() ?: -1
            // toBoolean is true only for "true" in any case, and a missing key stays null, so the
            // repeat keys "id|true", "id|false" and "id|null" are all distinct.
            val silent: Boolean? = data["silent"]?.toBoolean()
            val activityMessageId = data["activity_message_id"]
            val userId = data["user_id"]?.toIntOrNull()
            // The literal text "null" in any case becomes the app name, while a missing headline
            // stays null because equals on a null receiver returns false for a non-null argument.
            val headline: String? = if (data["headline"].equals("null", true) == true) {
                "Dashpoint"
            } else {
                data["headline"]
            }
            val msg = data["msg"] ?: ""

            val context = baseContext
            if (type == -1 || userId == null || activityMessageId == null || type !in NotificationType.values().map { it.id }) {
                return@also // message invalid or unrecognized, skip
            }

            // prevent duplicate messages for the same activity message and silent flag
            if (isThrottled("$activityMessageId|$silent")) {
                return@also
            }
            // The time is stored before the login check, so a message for another user still
            // starts the one-minute window for its key.
            sentTimestamps["$activityMessageId|$silent"] = System.currentTimeMillis()
            if (type !in NotificationType.values().map { it.id }) {
                return@also
            }

            val session = (application as DataboxApplication).session
            // if user is currently logged in, and activity is for this user then display a notification
            if (session.isLoggedIn && session.login?.user?.id == userId) {
                // If there is no tracker instance, the app is treated as being in the background.
                val isForeground = ActivityLifecycleTracker.getInstance()?.isForeground() ?: false
                try {
                    if (!isForeground) {
                        showNotification(activityMessageId, msg, type, headline)
                    } else {
                        showNotificationWithContext(context, activityMessageId, msg, type, headline)
                    }
                } catch (e: Exception) {
                    // Failures in the subclass hooks are only logged, so the dismiss call below
                    // still runs.
                    log.warn(e.localizedMessage, e)
                }
            }
            // dismiss the notification for this activity message
            dismissNotification(context, activityMessageId)
        }

    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        // Each new token is handed to PushRegistrationManager to be registered.
        PushRegistrationManager(applicationContext).setRegistrationId(s);
    }

    protected abstract fun showNotification(activityMessageId: String?, msg: String?, type: Int?, headline: String?)

    protected abstract fun showNotificationWithContext(
        context: Context?,
        activityMessageId: String?,
        msg: String?,
        type: Int?,
        headline: String?
    )

    protected abstract fun dismissNotification(
        context: Context?,
        activityMessageId: String?
    )

    companion object {

        @Suppress("JAVA_CLASS_ON_COMPANION")
        private val log = LoggerFactory.getLogger(javaClass.enclosingClass)

        // Maps each "activityMessageId|silent" key to the time in milliseconds when it was last
        // accepted.
        private val sentTimestamps = HashMap<String, Long>()

        /**
         * Starts messaging: makes sure the notification channel exists and asks Firebase for the
         * device token, which PushRegistrationManager registers when it is new.
         */
        fun start(context: Context) {
            // The channel exists before any token request, so later notifications have a channel
            // to post to.
            createNotificationChannel(context)
            // Like NewMainActivity's own token request, a failure (no Firebase app) is only logged.
            try {
                PushRegistrationManager(context.applicationContext).requestToken()
            } catch (e: Exception) {
                log.warn(e.localizedMessage, e)
            }
        }

        fun createNotificationChannel(context: Context) {
            // Create channel to show notifications.
            val channelId: String = "com.lanteto"
            val channelName: String = "Dashpoint"

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel is created only when missing, so an existing channel keeps its
                // settings.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    // IMPORTANCE_LOW lets notifications appear without sound.
                    val notificationChannel = NotificationChannel(
                        channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW
                    )

                    // Configure the notification channel.
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = Color.GREEN
                    notificationChannel.enableVibration(true)
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            }
        }

        @Synchronized
        fun isThrottled(id: String?): Boolean {
            // The window is 60000 ms, one minute.
            return isSentWithin(id, 60000)
        }

        @Synchronized
        fun isSentWithin(id: String?, durationMs: Long): Boolean {
            if (id != null) {
                val previousTime = sentTimestamps[id]
                val nowTime = System.currentTimeMillis()
                // With a key stored at 1000 and now at 50000, 1000 > 50000 - 60000 holds, so the
                // key counts as throttled; once now passes 61000, it no longer does.
                if (previousTime != null && previousTime > nowTime - durationMs) {
                    return true
                }
            }
            return false
        }

    }

}
