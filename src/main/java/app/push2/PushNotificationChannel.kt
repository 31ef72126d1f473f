/*
 * Turns an FCM message into a notification that opens MainActivity, choosing the intent's action
 * and extras from the message's resource or, failing that, its link. It returns a fixed id for
 * every message and hands out the injected channel provider, whose channel id must match the one
 * given to the builder.
 */
package app.push2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification.ChannelProvider
import app.notification.NotificationSpec
import app.tablayout.events.TabListener
import fcm.push.FcmMessage
import androidx.core.app.NotificationCompat.BigTextStyle
import us.calrivo.app.R
import us.calrivo.app.main.android.MainActivity

class PushNotificationChannel(
    private val notificationChannelFactory: ChannelProvider,
    private val context: Context,
    private val pushArgumentsToIntentMapper: GatewayImpl
) : NotificationSpec
{
    override fun getId(): Int = 1001

    override fun getChannelSpec(): ChannelProvider = notificationChannelFactory

    override fun buildNotification(arguments: TabListener.TabEvent): Notification
    {
        // Throws ClassCastException for any other event type; after the cast, arguments is
        // smart-cast to FcmMessage for the rest of the method.
        arguments as FcmMessage
        return NotificationCompat.Builder(context, "calrivo.us.push")
            .apply {
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setSmallIcon(R.drawable.ic_ui_kit_flag)
                setContentTitle(arguments.notification.title)
                setContentText(arguments.notification.description)
                setStyle(BigTextStyle())
                setAutoCancel(true)
                val intent = Intent(context, MainActivity::class.java).apply {
                    // SINGLE_TOP delivers the intent to an existing MainActivity at the top of the
                    // stack through onNewIntent instead of creating a new instance.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    when {
                        // A resource wins over a link: when both are present the link is ignored.
                        // Type "media" gives action "action_open_media" with the resource id as
                        // extra "id"; an unknown type leaves the action null but still adds the
                        // id.
                        arguments.resource != null -> with(arguments.resource) {
                            action = when (type) {
                                "user" -> "action_open_user"
                                "media" -> "action_open_media"
                                "challenge" -> "action_open_challenge"
                                "cards_list" -> "action_open_cards_list"
                                "block_user_content" -> "action_open_terms_of_use"
                                else -> null
                            }
                            putExtra("id", id)
                        }

                        // With neither resource nor link the intent carries no action and simply
                        // opens MainActivity.
                        arguments.notification.link != null -> {
                            action = "open_link"
                            putExtra("link", arguments.notification.link)
                        }

                        else -> {}
                    }
                }

                // Request code 0 with FLAG_UPDATE_CURRENT makes intents that differ only in extras
                // share one PendingIntent whose extras are replaced by the latest; FLAG_IMMUTABLE
                // keeps receivers from altering it.
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }.build()
    }
}
