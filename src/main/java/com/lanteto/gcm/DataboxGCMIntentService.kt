/*
 * Turns pushed messages into output for the user. A system notification opens the main screen with
 * the message's id, type, text and headline as extras. A local broadcast carries the same message
 * for showing as a dialog. Dismissals are forwarded to the session. Notifications and dismissals
 * are dropped when the application's session is null or not logged in. The numeric message id is
 * both the notification id and the PendingIntent request code, so a repeated id replaces its
 * earlier notification.
 */
package com.lanteto.gcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanteto.DataboxApplication
import com.lanteto.R
import com.lanteto.ui.main.NewMainActivity
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import si.zalvovia.gms.play.FirebaseMessageService

class DataboxGCMIntentService : FirebaseMessageService() {

    private val logger: Logger = LoggerFactory.getLogger(DataboxApplication::class.java)

    override fun showNotification(messageId: String?, message: String?, messageType: Int?, headline: String?) {
        val dataCollector = (application as DataboxApplication).dataCollector

        val messageIdInt: Int
        if (messageId == null) {
            messageIdInt = 0
        } else {
            // toInt throws NumberFormatException for a non-numeric id, and that happens before the
            // login check. A null id maps to 0, so all messages without an id share one
            // notification slot.
            messageIdInt = messageId.toInt()
        }

        if (dataCollector == null || !dataCollector.isLoggedIn()) {
            return
        }

        val launchIntent = createMessageIntent(messageId, message, messageType, headline)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // The message id is the request code, so different ids get separate PendingIntents. Extras
        // are not compared, so a matching id reuses the existing intent with its extras replaced.
        val launchPending = PendingIntent.getActivity(this, messageIdInt, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // From Android O a notification must name a channel. Older releases use the compat
        // builder, which takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannelID = "com.lanteto"
            val notification = Notification.Builder(applicationContext, mChannelID)
                .setContentIntent(launchPending)
                .setSmallIcon(R.drawable.databox_white)
                .setAutoCancel(true)
                .setContentTitle(headline)
                .setContentText(message)
                .build()

            applicationContext
                .getSystemService(NotificationManager::class.java)!!
                .notify(messageIdInt, notification)
        } else {
            val notification = NotificationCompat.Builder(applicationContext)
                .setContentIntent(launchPending)
                .setSmallIcon(R.drawable.databox_white)
                .setAutoCancel(true)
                .setContentTitle(headline)
                .setContentText(message)
                .build()

            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(applicationContext)
            notificationManager.notify(messageIdInt, notification)
        }
    }

    override fun showNotificationWithContext(context: Context?, messageId: String?, message: String?, messageType: Int?, headline: String?) {
        val dialogIntent = Intent("com.lanteto.gcm.DISPLAY_MESSAGE_DIALOG")
        dialogIntent.putExtra("MESSAGE_ID", messageId)
        dialogIntent.putExtra("MESSAGE_TYPE", messageType)
        dialogIntent.putExtra("MESSAGE", message)
        dialogIntent.putExtra("MESSAGE_HEADLINE", headline)

        // The broadcast reaches only receivers registered in this app process. The non-null
        // assertion throws if no context is passed.
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(dialogIntent)
    }

    override fun dismissNotification(context: Context?, messageId: String?) {
        val dataCollector = (context!!.applicationContext as DataboxApplication).dataCollector
        if (dataCollector == null || !dataCollector.isLoggedIn())
            return;

        // Reached only with a logged-in session. The id is passed on as a string and may be null.
        dataCollector.dismissAlert(messageId)
    }

    private fun createMessageIntent(messageId: String?, message: String?, messageType: Int?, headline: String?): Intent {
        val intent = Intent(this, NewMainActivity::class.java).apply {
            // Starting an activity from a service needs NEW_TASK. CLEAR_TASK removes any
            // activities already in that task before NewMainActivity starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("MESSAGE_ID", messageId)
            putExtra("MESSAGE_TYPE", messageType)
            putExtra("MESSAGE", message)
            putExtra("MESSAGE_HEADLINE", headline)
        }

        return intent
    }
}
