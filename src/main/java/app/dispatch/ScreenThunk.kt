/*
 * Zero-argument actions bound to one captured value and chosen by caseId. Case 0 returns the feed
 * fragment's player. The other cases run a snackbar action, a 2FA settings step, an external Done
 * event or a challenge-open dispatch, and then return Unit.
 */
package app.dispatch

import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import app.challenge.action.ChallengeAction
import app.extensions.safeNavigate
import app.external.ExternalEvent
import app.twofa.navigation.ShowDisableDialogCoroutine
import app.snackbar.SnackbarActionData
import kotlinx.coroutines.launch
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.app.videosfeed.android.VideosFeedFragment

/**
 * Top-level screen/fragment function wrappers.
 *
 * Screen-bound functions without arguments.
 */
class ScreenThunk(val caseId: Int, val captured: Any?) : () -> Any? {
    override operator fun invoke(): Any? {
        val captured = captured
        when (caseId) {
            0 -> { val fragment = captured as VideosFeedFragment; return fragment.playerComponentLazy.value.player() }
            1 -> { val data = captured as SnackbarActionData; data.action.invoke() }
            // disabling 2FA: confirm when it is enabled, otherwise open the setup screen
            2 -> { val fragment = captured as TwoFASettingsFragment
                // isEnabled is read from the store's state when invoke runs, so the branch follows
                // the state at call time.
                if (fragment.settingsStoreLazy.value.store.state.isEnabled) {
                    // The dialog coroutine runs in the fragment's lifecycleScope, so it is
                    // cancelled when that lifecycle is destroyed.
                    fragment.lifecycleScope.launch(block = ShowDisableDialogCoroutine(fragment, null))
                } else {
                    fragment.safeNavigate(ActionOnlyNavDirections(2131361918))
                } }
            // captured must be a one-argument function; whatever it returns is discarded.
            3 -> { val sendExternal = captured as (Any?) -> Any?; sendExternal.invoke(ExternalEvent.Done) }
            else -> { val fragment = captured as ChallengeFragment; fragment.viewModel.dispatch(ChallengeAction.Open(fragment.args.challengeId)) }
        }
        return Unit
    }
}
