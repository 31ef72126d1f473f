/*
 * Builds the silent challenge notification, with the challenge title, the silent message, high
 * priority, auto-cancel and no tap action. SilentArguments holds no data, so buildNotification
 * uses it only as a type check. The id and channel come straight from the constructor.
 */
package app.notification2

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener
import androidx.core.app.NotificationCompat.BigTextStyle
import us.calrivo.R

class ChallengeSilentNotification(
    private val id: Int,
    private val notificationChannelFactory: ChannelProvider,
    private val context: Context,
    private val notificationChannelId: String,
) : NotificationSpec {

    override fun getId(): Int = id

    override fun buildNotification(arguments: TabListener.TabEvent): Notification {
        // Any TabEvent other than SilentArguments throws ClassCastException here.
        val args = arguments as SilentArguments
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        with(builder) {
            priority = NotificationCompat.PRIORITY_HIGH
            setSmallIcon(R.drawable.ic_notification)
            setStyle(BigTextStyle())
            setContentTitle(context.getString(R.string.notification_challenge_title))
            setContentText(context.getString(R.string.notification_challenge_silent_message))

            setAutoCancel(true)
            // silent arguments carry no kind, so no content intent is ever attached
            val kind: String? = null
            if (kind == "challenge") {
            }
        }

        return builder.build()
    }

    /**
     * Has no fields, so every notification this class builds shows the same content.
     */
    class SilentArguments : TabListener.TabEvent

    override fun getChannelSpec(): ChannelProvider = notificationChannelFactory
}
