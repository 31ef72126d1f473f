/*
 * Builds the upload-in-progress notification for one video, with a caller-supplied tap action and
 * a Cancel button that broadcasts to RestartUploadMediaBroadcastReceiver. buildNotification casts
 * the event to MediaUploadArguments and sets fixed title and text. It then wires a cancel
 * PendingIntent that carries the video's "media_id" and groups the notification under the videoId.
 * The content PendingIntent comes from the constructor, so every notification this instance builds
 * shares it.
 */
package app.notification2

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener
import us.calrivo.R
import us.calrivo.app.broadcast.RestartUploadMediaBroadcastReceiver

class MediaUploadNotification(
    private val id: Int,
    private val notificationChannelFactory: ChannelProvider,
    private val context: Context,
    private val notificationChannelId: String,
    private val pendingIntent: PendingIntent,
) : NotificationSpec {

    override fun getId(): Int = id

    override fun buildNotification(arguments: TabListener.TabEvent): Notification {
        // Any other TabEvent type throws ClassCastException.
        val args = arguments as MediaUploadArguments
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        with(builder) {
            priority = NotificationCompat.PRIORITY_HIGH
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(context.getString(R.string.notification_upload_title))
            setContentText(context.getString(R.string.notification_upload_message))
            setAutoCancel(true)
            setContentIntent(pendingIntent)

            val cancel = context.getString(R.string.button_cancel)

            // run executes with the new Intent as receiver, so putExtras, component and this below
            // all act on that intent. The block's last value, the PendingIntent, becomes
            // cancelToUpload.
            val cancelToUpload = Intent("cancel_upload").run {
                val videoId = args.videoId

                putExtras(bundleOf(Pair("media_id", videoId)))

                // createRelative takes the package from context, which makes the broadcast
                // explicit so only that receiver class gets it.
                component = ComponentName.createRelative(
                    context,
                    RestartUploadMediaBroadcastReceiver::class.java.name,
                )

                // A request code derived from the videoId gives each upload its own PendingIntent.
                // FLAG_UPDATE_CURRENT swaps in the latest "media_id" for any matching pending
                // intent.
                PendingIntent.getBroadcast(
                    context,
                    videoId.hashCode(),
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE,
                )
            }
            addAction(R.drawable.ic_cancel, cancel, cancelToUpload)
            // Each videoId forms its own notification group.
            setGroup(args.videoId)
        }

        return builder.build()
    }

    class MediaUploadArguments(
        val videoId: String,
    ) : TabListener.TabEvent

    override fun getChannelSpec(): ChannelProvider = notificationChannelFactory
}
