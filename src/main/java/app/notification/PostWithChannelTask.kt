/*
 * Posts a spec under its own getId value after creating its channel. This means each post replaces
 * the previous one from that spec. A host that is not a NotificationSpec fails the cast.
 */
package app.notification

import app.tablayout.events.TabListener.TabHost
import fcm.push.FcmMessage

class PostWithChannelTask(
    private val notification: TabHost,
    private val dispatcher: NotificationDispatcher,
    private val arguments: FcmMessage

) : () -> Unit {
    override fun invoke() {
        val ns = notification as NotificationSpec
        val channel = ns.getChannelSpec().getChannel()
        dispatcher.notificationManager.createNotificationChannel(channel)
        dispatcher.notificationManager.notify(ns.getId(), ns.buildNotification(arguments))
    }
}
