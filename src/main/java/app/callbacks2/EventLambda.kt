/*
 * Packs three callbacks into one function object and picks one by kind, with its single captured
 * value in argument. Kind 0 requests a "Back" token under the event name. Kind 4 returns a copy of
 * a ContentRegionState with new regions to show. Kind 5 builds the alert for turning off
 * two-factor sign-in, whose confirm button navigates from the settings fragment. Kinds 1 to 3, and
 * any other value, throw IllegalArgumentException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks2

import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import androidx.navigation.ActionOnlyNavDirections
import app.extensions.navigateTo
import us.calrivo.app.R
import content.region.ContentRegionState
import app.region.RegionEntity
import us.calrivo.app.twofa.settings.TwoFASettingsFragment

class EventLambda(
    private val kind: Int,
    private val argument: Any?
) : (Any?) -> Any? {

    // [kind] selects which of the merged callbacks runs.
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val event = p1 as EventBuilder
                val eventName = argument as String
                (event.tokens.nested(eventName) as ScopedTokenProvider).tokenFor("Back")
                return Unit
            }
            4 -> {
                val state = p1 as ContentRegionState
                // The element type of this cast is not checked at runtime, so a list of another
                // type fails only later, when the regions are read.
                val regions = argument as List<RegionEntity>
                return state.copy(regionsToShow = regions)
            }
            5 -> {
                val builder = p1 as AlertDialogFragment.Builder
                builder.setTitleRes(R.string.two_fa_disable_alert_title)
                builder.setTextLink(R.string.two_fa_disable_alert_text)
                builder.addButtonRes(2131951996, CommonDialogContent())
                // The confirm lambda captures the fragment, so navigation runs only when that
                // button is pressed, and it runs from that fragment.
                val twoFASettingsFragment = argument as TwoFASettingsFragment
                // The confirm button opens the disable screen (app.di10.DirectoryProvider exists nowhere).
                builder.addButtonRes(R.string.two_fa_disable_alert_confirm) { twoFASettingsFragment.navigateTo(ActionOnlyNavDirections(R.id.action_twoFaSettings_to_disable)) }
                return Unit
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
