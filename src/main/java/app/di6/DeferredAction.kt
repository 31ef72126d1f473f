/*
 * Packs a case index and an untyped target into a no-argument function; invoking it casts the
 * target by case and runs one action. Case 1 returns a high-importance notification channel built
 * from a Koin scope, case 2 sends a back click to a callback, and any other index pops a navigator
 * and returns Unit.
 */
package app.di6

import android.app.NotificationChannel
import android.app.NotificationManager
import email.verification.confirmation.ConfirmationEvent
import cafe.adriel.voyager.navigator.Navigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import us.calrivo.app.R

/**
 * Runs one of several small actions on [target], chosen by [caseIndex].
 */
class DeferredAction(
    val caseIndex: Int,
    val target: Any
): () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // A target whose type does not match its index fails the cast with ClassCastException.
        return when(caseIndex) {
            // Index 0 (the UserConnectionsFragment's navigation args) was dropped: nothing builds it.
            1 -> {
                val contextScope = target as Scope
                // The channel id is the string bound under the notificationChannelPostMedia
                // qualifier, so the scope must hold that binding.
                val channelId: String = contextScope
                    .get(
                        String::class,
                        named("notificationChannelPostMedia"),
                        null
                    )
                NotificationChannel(
                    channelId,
                    contextScope.androidContext()
                        .getString(R.string.notification_channel_post_media_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            }
            2 -> {
                (target as (ConfirmationEvent) -> Unit).invoke(
                    ConfirmationEvent.BackClick
                )
                Unit
            }
            else -> {
                (target as Navigator).pop()
                Unit
            }
        }
    }
}
