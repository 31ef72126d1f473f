/*
 * Builds the ongoing notification shown when an upload can be restarted, with Resume and Cancel
 * buttons that both broadcast to RestartUploadMediaBroadcastReceiver. buildNotification casts the
 * event to RestartUploadArguments and builds two broadcast PendingIntents that differ only by
 * action, "restart_upload" or "cancel_upload". Each one carries the videoId as a "media_id" extra
 * and as a "media" data URI. The caller-supplied pendingIntent becomes the tap action, and the
 * notification is grouped under the videoId.
 */
package app.notification2

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener
import us.calrivo.R
import us.calrivo.app.broadcast.RestartUploadMediaBroadcastReceiver

class RestartUploadNotification(
    private val id: Int,
    private val notificationChannelFactory: ChannelProvider,
    private val context: Context,
    private val notificationChannelId: String,
    private val pendingIntent: PendingIntent,
) : NotificationSpec {

    override fun getId(): Int = id

    override fun buildNotification(arguments: TabListener.TabEvent): Notification {
        // Any other TabEvent type throws ClassCastException.
        val args = arguments as RestartUploadArguments
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        with(builder) {
            priority = NotificationCompat.PRIORITY_HIGH
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(context.getString(R.string.notification_challenge_title))
            setContentText(context.getString(R.string.notification_upload_restart_message))
            // Ongoing means the user cannot swipe the notification away. Auto-cancel is not set,
            // so a tap also leaves it showing.
            setOngoing(true)

            // resume
            val resume = context.getString(R.string.button_resume)

            val restartUpload = Intent("restart_upload").run {
                val videoId = args.videoId

                // The receiver reads the upload to act on from "media_id". The data URI keys
                // the PendingIntent by videoId, so each upload keeps its own extras.
                putExtras(bundleOf(Pair("media_id", videoId)))
                // For a videoId of "v1", fromParts gives media:v1. PendingIntent matching compares
                // the data URI but not the extras, so with request code 0 for every upload this
                // URI is what separates one video's intent from another's.
                data = Uri.fromParts("media", videoId, null)

                component = ComponentName.createRelative(
                    context,
                    RestartUploadMediaBroadcastReceiver::class.java.name,
                )

                // Both buttons and all uploads share request code 0. The differing action,
                // "restart_upload" or "cancel_upload", keeps resume apart from cancel, and
                // FLAG_UPDATE_CURRENT refreshes the extras of any match.
                PendingIntent.getBroadcast(
                    context,
                    0,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE,
                )
            }
            addAction(R.drawable.ic_resume, resume, restartUpload)

            // cancel
            val cancel = context.getString(R.string.button_cancel)

            // The "cancel_upload" action matches the one in MediaUploadNotification. The data URI
            // keeps the PendingIntents apart, one per upload.
            val cancelUpload = Intent("cancel_upload").run {
                val videoId = args.videoId

                putExtras(bundleOf(Pair("media_id", videoId)))
                data = Uri.fromParts("media", videoId, null)

                component = ComponentName.createRelative(
                    context,
                    RestartUploadMediaBroadcastReceiver::class.java.name,
                )

                PendingIntent.getBroadcast(
                    context,
                    0,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE,
                )
            }
            // The action order sets the button order, so Resume appears before Cancel.
            addAction(R.drawable.ic_cancel, cancel, cancelUpload)

            // content
            setContentIntent(pendingIntent)
            // Grouping by videoId uses the same key as MediaUploadNotification, so both
            // notifications for one upload fall in the same group.
            setGroup(args.videoId)
        }

        return builder.build()
    }

    class RestartUploadArguments(
        val videoId: String,
    ) : TabListener.TabEvent

    override fun getChannelSpec(): ChannelProvider = notificationChannelFactory
}
