/*
 * Wraps one deferred callback as a no-argument function: kind 0 reruns a ChallengeSearchFragment's
 * challenge search, and any other kind sends NoOpAction to a StoreLambda.
 */
package app.ui.loader

import app.feed.action.NoOpAction
import app.store.StoreLambda
import discovery.challenges.search.ChallengeSearchAction
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort

/**
 * Action run later; [kind] selects what is done with [target].
 */
class DeferredAction(
    val kind: Int,
    val target: Any?
) : () -> Unit {

    override fun invoke() {
        // target must match kind; a mismatched type fails the cast with ClassCastException when
        // invoked.
        when (kind) {
            0 -> {
                val fragment = target as ChallengeSearchFragment
                val viewModel = fragment.viewModel
                val query = fragment.viewModel.state.result.query
                val tagId = fragment.viewModel.state.result.challengeTag.id
                val result = viewModel.state.result
                val sort: ChallengeSort = result.searchChallengeSort
                // The search reuses the query, sort, status and tag id already held in the view
                // model's state.
                viewModel.dispatch(
                    ChallengeSearchAction.Search(query, sort, result.searchChallengeStatus, tagId)
                )
            }
            else -> (target as StoreLambda).invoke(NoOpAction)
        }
    }
}
