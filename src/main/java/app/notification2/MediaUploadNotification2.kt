package app.notification2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener.TabEvent
import k2.n_2
import k2.o_2

/**
 * Takes its PendingIntent from the caller, unlike MediaOpenNotification, which builds its own.
 */
class MediaUploadNotification2(
    private val notificationId: Int,
    private val channelFactory: ChannelProvider,
    private val context: Context,
    private val channelId: String,
    private val pendingIntent: PendingIntent
) : NotificationSpec {
    override val id: Int
        get() = notificationId

    override fun getChannelSpec(): ChannelProvider = channelFactory

    override fun buildNotification(arguments: TabEvent): Notification {
        // The cast throws ClassCastException for any other TabEvent, including
        // MediaOpenNotification's VideoArguments of the same name.
        val arg = arguments as VideoArguments
        // Builder fields j, u, e, f, g, n and call d are used as they stand; only what the code
        // shows is relied on.
        val notificationBuilder = o_2(context, channelId)
            .apply {
                j = 1
                u.icon = 2131231008
                e = o_2.c(context.getString(2131952946))
                f(n_2())
                // The video name fills the format argument of the text resource; an empty name
                // still yields a notification.
                f = o_2.c(context.getString(2131952943, arg.videoName))
                d(16, true)
                g = pendingIntent
            }
        // The video id is set after apply, so every upload notification for the same video carries
        // the same value.
        notificationBuilder.n = arg.videoId
        return notificationBuilder.b()
    }

    class VideoArguments(val videoId: String, val videoName: String) : TabEvent
}
