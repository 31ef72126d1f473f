package app.di6

import android.app.NotificationChannel
import android.app.NotificationManager
import email.verification.confirmation.ConfirmationEvent
import navigation.Navigator
import us.calrivo.app.connections.UserConnectionsFragment

/**
 * Runs one of several small actions on [target], chosen by [caseIndex].
 */
class DeferredAction(
    val caseIndex: Int,
    val target: Any
): () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any index other than 0 to 2 falls through to navigateBack.
        return when(caseIndex) {
            0 -> {
                // A target of the wrong type for its index throws ClassCastException.
                val fragment = target as UserConnectionsFragment
                ve.b_2.a(
                    fragment.navArgs.value
                        .userId,
                )
            }
            1 -> {
                val contextScope = target as ye.a_2
                val channelId: String = contextScope
                    .b(
                        String::class,
                        we.b_2.a("notificationChannelPostMedia"),
                        null
                    )
                NotificationChannel(
                    channelId,
                    je.a_2.b(contextScope)
                        .getString(2131952940),
                    NotificationManager.IMPORTANCE_HIGH
                )
            }
            2 -> {
                (target as (ConfirmationEvent) -> Unit).invoke(
                    ConfirmationEvent.BackClick
                )
                // Unit is returned so every branch yields a value.
                Unit
            }
            else -> {
                (target as Navigator).navigateBack()
                Unit
            }
        }
    }
}
