/*
 * Runs one of three actions picked by kind. The untyped target is cast according to that kind.
 */
package app.di9

import android.content.Context
import app.challenge.action.ChallengeAction
import appstore.AppStoreLauncher
import us.calrivo.app.challenge.android.ChallengeFragment

class FragmentActionLambda(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // For kind 0 the target must be a Context.
            0 -> AppStoreLauncher.open(target as Context)
            // Retries the refill for the challenge id taken from this fragment's nav arguments.
            1 -> (target as ChallengeFragment).run {
                viewModel.dispatch(ChallengeAction.RetryRefill(navArgs.challengeId))
            }
            else -> (target as () -> Unit).invoke()
        }
    }
}
