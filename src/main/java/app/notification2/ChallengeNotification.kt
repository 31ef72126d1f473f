/*
 * Builds the high-priority, auto-cancelling challenge notification. A caller passes a
 * ChallengeArguments event to buildNotification, which sets fixed title and message strings and
 * adds a tap action that opens MainActivity on that challenge. The tap action is added only when
 * kind equals "challenge" and challengeId is non-null. getId and getChannelSpec just return
 * constructor values, so the caller chooses the notification id and channel.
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

class ChallengeNotification(
    private val id: Int,
    private val notificationChannelFactory: ChannelProvider,
    private val context: Context,
    private val notificationChannelId: String,
) : NotificationSpec {

    override fun getId(): Int = id

    override fun buildNotification(arguments: TabListener.TabEvent): Notification {
        // The cast throws ClassCastException for any other TabEvent type, so callers must pass
        // ChallengeArguments.
        val args = arguments as ChallengeArguments
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        with(builder) {
            priority = NotificationCompat.PRIORITY_HIGH
            setSmallIcon(R.drawable.ic_notification)
            setStyle(BigTextStyle())
            setContentTitle(context.getString(R.string.notification_challenge_title))
            setContentText(context.getString(R.string.notification_challenge_message))

            setAutoCancel(true)
            // A null kind, any other kind or a null challengeId skips this block, so the
            // notification gets no content intent and opens nothing when tapped.
            if (args.kind == "challenge") {
                // The chain builds the intent, wraps it in a PendingIntent keyed by
                // challengeId.hashCode() and sets it as the content intent. For example, ids "a"
                // and "b" get separate PendingIntents, while building "a" again reuses the first
                // one and FLAG_UPDATE_CURRENT refreshes its extras.
                args.challengeId?.also { challengeId ->
                    context
                        .let { context ->
                            val intent = Intent(context, MainActivity::class.java)
                            intent.apply {
                                action = "action_open_challenge"
                                putExtra("id", challengeId)
                                // SINGLE_TOP lets a MainActivity that is already on top receive
                                // the intent through onNewIntent instead of stacking a second
                                // copy.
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

    class ChallengeArguments(
        val kind: String?,
        val challengeId: String?,
    ) : TabListener.TabEvent

    override fun getChannelSpec(): ChannelProvider = notificationChannelFactory
}
