/*
 * Builds a notification that opens a video in MainActivity when tapped. Its text names the video
 * when a name is given. buildNotification accepts only this class's own VideoArguments. The tap
 * intent carries a fixed action and the video id as the "id" extra.
 */
package app.notification2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener.TabEvent
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat
import us.calrivo.app.main.android.MainActivity

class MediaOpenNotification(
    private val notificationId: Int,
    private val channelFactory: ChannelProvider,
    private val context: Context,
    private val channelId: String
) : NotificationSpec {
    override fun getId(): Int = notificationId

    override fun getChannelSpec(): ChannelProvider = channelFactory

    override fun buildNotification(arguments: TabEvent): Notification {
        val arg = arguments as VideoArguments
        // A blank name (empty or only whitespace) picks the generic message that has no name
        // argument.
        val message = when {
            arg.videoName.isNotBlank() -> {
                context.getString(2131952948, arg.videoName)
            }
            else -> {
                context.getString(2131952949)
            }
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .apply {
                setPriority(1)
                setSmallIcon(2131231008)
                setContentTitle(context.getString(2131952044))
                setStyle(BigTextStyle())
                setContentText(message)
                setAutoCancel(true)
            }

        // FLAG_ACTIVITY_SINGLE_TOP delivers the intent to an existing MainActivity at the top of
        // the task instead of stacking a new one.
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "action_open_media"
            putExtra("id", arg.videoId)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // Request code follows the video id, so each video keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only refreshes the extras of the one for the same video.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(
            context,
            arg.videoId.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        ))
        // Grouping by video id lets this stack with the other media notifications for the same
        // video.
        notificationBuilder.setGroup(arg.videoId)
        return notificationBuilder.build()
    }

    /**
     * The constructor takes the name first and the id second, the reverse of the VideoArguments
     * classes in the sibling notification types.
     */
    class VideoArguments(val videoName: String, val videoId: String) : TabEvent
}
