/*
 * Posts a spec under a caller-chosen id. The host must be a NotificationSpec, or the cast throws.
 * The channel is created before notify so the notification has a channel to appear on.
 */
package app.notification

import app.tablayout.events.TabListener.TabEvent
import app.tablayout.events.TabListener.TabHost

class PostNotificationTask(
    private val notification: TabHost,
    private val dispatcher: NotificationDispatcher,
    private val id: Int,
    private val arguments: TabEvent

) : () -> Unit {
    override fun invoke() {
        val ns = notification as NotificationSpec
        val channel = ns.getChannelSpec().getChannel()
        dispatcher.notificationManager.createNotificationChannel(channel)
        dispatcher.notificationManager.notify(id, ns.buildNotification(arguments))
    }
}
