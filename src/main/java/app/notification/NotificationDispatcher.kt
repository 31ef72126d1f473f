/*
 * Turns TabListener callbacks into posts and cancellations on NotificationManagerCompat. Each post
 * is wrapped in a task and runs through runIfPermitted. The task casts the host to
 * NotificationSpec, creates its channel, and then notifies.
 */
package app.notification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.logging.Logger2
import app.tablayout.events.TabListener
import app.tablayout.events.TabListener.TabEvent
import app.tablayout.events.TabListener.TabHost
import fcm.push.FcmMessage
import androidx.core.app.NotificationManagerCompat

class NotificationDispatcher(
    private val context: Context,
    val notificationManager: NotificationManagerCompat,
    private val errorLog: Logger2
) : TabListener {

    /**
     * Posts under the spec's own id from getId, so repeated posts of one spec replace each other.
     */
    override fun bindTab(notification: TabHost, arguments: FcmMessage) {
        runIfPermitted(PostWithChannelTask(notification, this, arguments))

    }

    override fun selectTab(id: Int) {
        // Cancels with a null tag, so it only matches notifications posted without a tag, as both
        // tasks post them.
        notificationManager.cancel(null, id)
    }

    /**
     * Posts under the caller's id, which lets one spec show several notifications at once.
     */
    override fun onTabClicked(id: Int, notification: TabHost, arguments: TabEvent) {
        runIfPermitted(PostNotificationTask(notification, this, id, arguments))
    }

    /**
     * From API 33 the task runs only while POST_NOTIFICATIONS is granted; otherwise it is silently
     * skipped. Below 33 it always runs. Only NoClassDefFoundError is caught and logged; any other
     * exception from the task propagates.
     */
    fun runIfPermitted(function: () -> Unit) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    function.invoke()
                }
            } else {
                function.invoke()
            }
        } catch (e: NoClassDefFoundError) {
            errorLog.log(e)
        }
    }
}
