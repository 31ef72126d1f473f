/*
 * Supplies the notification channel that a notification is posted on.
 */
package app.notification

import android.app.NotificationChannel

interface ChannelProvider {
    fun getChannel(): NotificationChannel
}
