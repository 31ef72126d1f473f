/*
 * Describes a postable notification: its fixed id, how it is built from event arguments, and its
 * channel.
 */
package app.notification

import android.app.Notification
import app.tablayout.events.TabListener.TabEvent
import app.tablayout.events.TabListener.TabHost

interface NotificationSpec : TabHost {

    fun getId(): Int

    fun buildNotification(arguments: TabEvent): Notification

    fun getChannelSpec(): ChannelProvider
}
