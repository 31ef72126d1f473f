/*
 * A no-argument callback whose behaviour is picked by kind and whose owner is cast to match. It
 * either refreshes the three profile stores, shows a support email error, or loads more challenge
 * videos.
 */
package profileScreen

import app.alerts.SnackbarShower
import app.paging.PagingAction
import app.paging.PagingEvent
import app.profile2.Refresh as RefreshAction
import us.calrivo.R
import challenges.ChallengesAction
import challenge.media.ui.ChallengeMediaListFragment
import challenge.videolist.ChallengeVideoListViewModel
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

class SendActionsLambda(
    private val kind: Int,
    private val owner: Any
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 refreshes the profile, then the videos, then the challenges, each through
                // its own sender. ProfileContent uses this kind for both retry and
                // pull-to-refresh.
                val sendActions = owner as SendActions
                sendActions.profileSendAction(RefreshAction)
                sendActions.videosSendAction(
                    PagingEvent.LoadMoreAction(
                        PagingAction.Refresh
                    )
                )
                sendActions.challengesSendAction(
                    ChallengesAction.Paging(PagingAction.Refresh)
                )
            }
            1 -> {
                // requireActivity throws if the dialog fragment is not attached to an activity at
                // call time.
                val parent = (owner as SupportDialogFragment).requireActivity()
                // Throws if the host activity does not implement SnackbarShower.
                val snackbarShower = parent as SnackbarShower
                snackbarShower.showSnackbar(
                    R.string.support_email_error,
                    null,
                    null,
                    SnackbarType.NEGATIVE
                )
            }
            else -> {
                // Any kind other than 0 or 1, such as 2, lands here and asks the fragment's view
                // model for the next page of its current stage and challenge id.
                val fragment = owner as ChallengeMediaListFragment
                with(fragment) {
                    viewModel.dispatch(
                        ChallengeVideoListViewModel.Action.LoadMore(
                            challengeStage,
                            challengeId
                        )
                    )
                }
            }
        }
    }
}
