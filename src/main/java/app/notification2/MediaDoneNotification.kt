/*
 * Builds a silent, ongoing notification that names a video, behind the NotificationSpec contract
 * of an id, a channel provider and a builder. buildNotification accepts only this class's own
 * VideoArguments; any other TabEvent makes the cast throw.
 */
package app.notification2

import android.app.Notification
import android.content.Context
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener.TabEvent
import androidx.core.app.NotificationCompat

class MediaDoneNotification(
    private val notificationId: Int,
    private val channelFactory: ChannelProvider,
    private val context: Context,
    private val channelId: String?
) : NotificationSpec {
    override fun getId(): Int = notificationId

    override fun getChannelSpec(): ChannelProvider = channelFactory

    override fun buildNotification(arguments: TabEvent): Notification {
        val arg = arguments as VideoArguments
        // A null channel id is turned into the empty string before it reaches the builder.
        val id: String = channelId ?: ""

        val notificationBuilder = NotificationCompat.Builder(context, id)
            .apply {
                setPriority(1)
                setSmallIcon(2131231008)
                setContentTitle(context.getString(2131952947, arg.videoName))
                setSilent(true)
                setAutoCancel(false)
                // Ongoing and not auto-cancelled, so tapping or swiping does not remove it; it
                // stays until it is cancelled by its id.
                setOngoing(true)
            }

        // Grouping by video id lets it stack with the other media notifications for the same
        // video.
        notificationBuilder.setGroup(arg.videoId)
        return notificationBuilder.build()
    }

    class VideoArguments(val videoId: String, val videoName: String) : TabEvent
}
