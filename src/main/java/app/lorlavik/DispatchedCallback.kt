/*
 * Runs one of several actions chosen by the integer kind, first casting target to the type that
 * branch needs. Kind 0 dismisses a sheet, 1 builds a file in the app's files directory, 2 posts an
 * EventLambda with the nav args' analyticsEventName and then pops the back stack, 3 checks whether
 * a date is selected, and any other value opens a challenge link. Each kind must be paired with a
 * target of the matching type, or the cast throws ClassCastException.
 */
package app.lorlavik

import app.challenge.action.ChallengeAction
import datepicker.DatePickerState
import sources.Scope
import di.android.ApplicationProvider
import app.callbacks2.EventLambda
import fragments.FragmentUtils
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.simple.selection.SimpleSelectionFragment
import java.io.File

// Shared callback whose behaviour is selected by kind
class DispatchedCallback(val kind: Int, val target: Any) : () -> Any? {
    /**
     * Returns Unit from the side-effect branches, a File from kind 1 and a Boolean from kind 3.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = target as LorlavikSheetFragment
                fragment.dismiss()
                return Unit
            }
            1 -> {
                val scope = target as Scope
                val filesDir = ApplicationProvider.androidContext(scope).filesDir
                return File(filesDir, "ve_overlay_state.json")
            }
            2 -> {
                val fragment = target as SimpleSelectionFragment
                val dispatcher = fragment.scope.value
                val navArgs = fragment.fragmentArgs.value.navArgs
                dispatcher.sink.post(EventLambda(0, navArgs.analyticsEventName))
                FragmentUtils.popBackStack(fragment)
                return Unit
            }
            3 -> {
                val datePickerState = target as DatePickerState
                return datePickerState.selectedDate != null
            }
            else -> {
                val fragment = target as ChallengeFragment
                val viewModel = fragment.viewModel
                val challenge = fragment.viewModel.state.content.challenge
                val link = challenge?.link
                // Throws NullPointerException when the challenge or its link is null.
                viewModel.dispatch(ChallengeAction.OpenLink(link!!))
                return Unit
            }
        }
    }
}
