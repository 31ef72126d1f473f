/*
 * Wraps one of five actions as a zero-argument function, chosen by kind, and casts payload to the
 * type that kind needs, so a payload of the wrong type throws ClassCastException when invoked.
 */
package app.callbacks

import android.content.Context
import ui.expandablesection.HeaderToggleAction
import notification.NotificationHelper
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.videofeed.ui.local.countFeedItems

class DispatchingAction(
    val kind: Int,
    val payload: Any?
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> countFeedItems(payload as M0.r0_2)
        1 -> {
            NotificationHelper.open(payload as Context)
            Unit
        }
        2 -> {
            (payload as HeaderToggleAction).invoke()
            Unit
        }
        // Kind 3 returns the payload string unchanged, and any kind outside 0 to 3 builds a share
        // receiver.
        3 -> payload as String
        else -> ChallengeFragment.ShareReceiver(payload as ChallengeFragment)
    }
}
