/*
 * Bundles several no-argument deferred calls into one function object chosen by kind: clearing,
 * reading fragment arguments, building the push notification channel, refreshing, or navigating to
 * the next challenge step. Branches with no result return Unit.
 */
package app.ui

import us.calrivo.R

import android.app.NotificationChannel
import androidx.navigation.ActionOnlyNavDirections
import app.extensions.navigateTo
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.connections.UserConnectionsFragment
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode

internal class DeferredAction(
    private val kind: Int,
    private val target: Any?
) : () -> Any? {
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                val onClear = target as () -> Unit
                onClear()
            }

            1 -> {
                val fragment = target as UserConnectionsFragment
                // requireArguments throws IllegalStateException when the fragment has no arguments
                // bundle.
                return fragment.requireArguments()
            }

            2 -> {
                val scope = target as Scope
                // The channel name is read from the Koin scope's Android context, so the scope
                // must have one registered.
                return NotificationChannel(
                    "calrivo.us.push",
                    scope.androidContext().getString(R.string.push_channel_name),
                    4
                )
            }

            3 -> {
                (target as RefreshMode.Enabled).refresh()
            }

            else -> {
                val fragment = target as ChallengeFragment
                fragment.navigateTo(ActionOnlyNavDirections(R.id.action_challenge_next))
            }
        }
        return Unit
    }
}
