/*
 * A no-argument function whose action is chosen by an integer, with the receiver cast to the type
 * that case needs; a receiver of the wrong type throws ClassCastException. Case 0 builds the
 * edit-profile UI entity from the fragment's navigation arguments. Case 1 refreshes the other
 * user's profile, videos and challenges. Case 2 tells the create-challenge view model the screen
 * opened. Any other value calls retry on the parent fragment.
 */
package app.profile.edit

import challenges.ChallengesAction
import app.contentscreen.SendActions
import app.di.ParametersFactory
import app.paging.PagingEvent
import app.profile.tops.TopProfileAction
import challenge.state.CreateCampaignAction
import editprofile.EditProfileEntityUi
import profile.otheruser.LoadOtherUser
import challenge.media.ui.ChallengeMediaListFragment
import us.calrivo.app.challenge.media.ui.OnDescriptionClickListener
import us.calrivo.app.profile.edit.EditProfileFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

class EditProfileFragmentLambda(private val value: Int, private val receiver: Any) :
    () -> Any {

    override fun invoke(): Any = when (value) {
        0 -> {
            // A null name or bio becomes an empty string; the other fields are copied as they are.
            val profile = (receiver as EditProfileFragment).args.profile
            ParametersFactory.of(
                EditProfileEntityUi(
                    id = profile.id,
                    login = profile.login,
                    name = profile.name.orEmpty(),
                    bio = profile.bio.orEmpty(),
                    avatar = profile.avatarUrl,
                    gender = profile.gender,
                    dateOfBirth = profile.dateOfBirth
                )
            )
        }
        1 -> {
            val sendActions = receiver as SendActions
            sendActions.otherUserSendAction(LoadOtherUser)
            sendActions.videosSendAction(PagingEvent.TopsSingleEvent(TopProfileAction.Refresh))
            sendActions.challengesSendAction(ChallengesAction.ChallengesRefresh(TopProfileAction.Refresh))
            // Action cases return Unit so the when still gives a value for the Any return type.
            Unit
        }
        2 -> {
            (receiver as CreateChallengeFragment).viewModel.dispatch(CreateCampaignAction.ScreenOpened)
            Unit
        }
        else -> {
            ((receiver as ChallengeMediaListFragment).parentFragment as OnDescriptionClickListener).onRetry()
            Unit
        }
    }
}
