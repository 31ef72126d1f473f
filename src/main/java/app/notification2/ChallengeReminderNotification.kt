/*
 * Builds the reminder form of the challenge notification, with the challenge title, icon, priority
 * and tap behaviour but the reminder message text. buildNotification casts the event to
 * ReminderArguments and fills a NotificationCompat builder. It attaches a content intent that
 * opens MainActivity only when kind is "challenge" and challengeId is non-null. The id and channel
 * come straight from the constructor through getId and getChannelSpec, so the caller picks both.
 */
package app.notification2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener
import androidx.core.app.NotificationCompat.BigTextStyle
import us.calrivo.R
import us.calrivo.app.main.android.MainActivity

class ChallengeReminderNotification(
    private val id: Int,
    private val notificationChannelFactory: ChannelProvider,
    private val context: Context,
    private val notificationChannelId: String,
) : NotificationSpec {

    override fun getId(): Int = id

    override fun buildNotification(arguments: TabListener.TabEvent): Notification {
        // Passing any TabEvent other than ReminderArguments throws ClassCastException here.
        val args = arguments as ReminderArguments
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        with(builder) {
            // PRIORITY_HIGH decides heads-up behaviour only on devices before Android 8. On newer
            // devices the importance of the notificationChannelId channel decides instead.
            priority = NotificationCompat.PRIORITY_HIGH
            setSmallIcon(R.drawable.ic_notification)
            setStyle(BigTextStyle())
            setContentTitle(context.getString(R.string.notification_challenge_title))
            setContentText(context.getString(R.string.notification_challenge_reminder_message))

            // Auto-cancel removes the notification once the user taps it.
            setAutoCancel(true)
            // A null kind, a different kind or a null challengeId skips the block, so no content
            // intent is set and a tap opens nothing.
            if (args.kind == "challenge") {
                args.challengeId?.also { challengeId ->
                    context
                        .let { context ->
                            val intent = Intent(context, MainActivity::class.java)
                            intent.apply {
                                action = "action_open_challenge"
                                // The "id" extra carries the challenge; the request code follows
                                // it, so each challenge keeps its own PendingIntent.
                                putExtra("id", challengeId)
                                // SINGLE_TOP lets a MainActivity that is already on top take the
                                // intent through onNewIntent rather than starting another
                                // instance.
                                addFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                )
                            }
                        }
                        .let { intent ->
                            PendingIntent.getActivity(
                                context,
                                challengeId.hashCode(),
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT or
                                    PendingIntent.FLAG_IMMUTABLE,
                            )
                        }
                        .also(::setContentIntent)
                }
            }
        }

        return builder.build()
    }

    class ReminderArguments(
        val kind: String?,
        val challengeId: String?,
    ) : TabListener.TabEvent

    override fun getChannelSpec(): ChannelProvider = notificationChannelFactory
}
