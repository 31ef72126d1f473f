/*
 * Builds a notification about a video upload. The title is fixed and the body text includes the
 * video name. The tap action is the one PendingIntent given at construction, so every notification
 * built by one instance opens the same target whatever video it names. The id and channel provider
 * are returned unchanged through NotificationSpec.
 */
package app.notification2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener.TabEvent
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat

class MediaUploadNotification2(
    private val notificationId: Int,
    private val channelFactory: ChannelProvider,
    private val context: Context,
    private val channelId: String,
    private val pendingIntent: PendingIntent
) : NotificationSpec {
    override fun getId(): Int = notificationId

    override fun getChannelSpec(): ChannelProvider = channelFactory

    override fun buildNotification(arguments: TabEvent): Notification {
        // Only this class's nested VideoArguments passes the cast; the same-shaped classes in the
        // sibling notifications are different types and would throw.
        val arg = arguments as VideoArguments
        // High priority, auto-cancel, big-text style and the caller's intent, like
        // MediaOpenNotification.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .apply {
                setPriority(1)
                setSmallIcon(2131231008)
                setContentTitle(context.getString(2131952946))
                setStyle(BigTextStyle())
                setContentText(context.getString(2131952943, arg.videoName))
                setAutoCancel(true)
                setContentIntent(pendingIntent)
            }
        // Grouping by video id lets upload, done and open notifications for one video stack
        // together.
        notificationBuilder.setGroup(arg.videoId)
        return notificationBuilder.build()
    }

    class VideoArguments(val videoId: String, val videoName: String) : TabEvent
}
