/*
 * Wraps one of four no-argument actions in a single Function0 so it can be passed as a plain
 * callback. Kind 0 sends AccountNavigation.Dismiss, kind 1 sets a Boolean state to true, and kind
 * 2 shows a negative error snackbar on the fragment's view. Any other kind reloads the other user
 * and then refreshes the videos and challenges paging.
 */
package app.account.manage

import app.account.AccountNavigation
import app.contentscreen.SendActions
import app.extensions.showStringRes
import app.paging.PagingAction
import challenges.ChallengesAction
import profile.otheruser.LoadOtherUser
import app.paging.PagingEvent
import us.calrivo.R
import us.calrivo.app.profile.edit.EditProfileFragment
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import androidx.compose.runtime.MutableState

/**
 * kind picks the action and captured must match its type, or the cast throws ClassCastException.
 */
class ActionLambda(var kind:Int, var captured:Any):Function0<Unit>{

	override operator fun invoke() :Unit{
		when(kind){
			0-> { val sendExternal = captured as (AccountNavigation) -> Unit
				sendExternal.invoke(
					AccountNavigation.Dismiss
				)}
			1->{val saveResult = captured as MutableState<Boolean>
				saveResult.value = true}
			2->{val fragment = captured as EditProfileFragment
				// requireView throws IllegalStateException when the fragment has no view at that
				// moment.
				val requireView = fragment.requireView()
				requireView.showStringRes(R.string.error_something_went_wrong, type = SnackbarType.NEGATIVE)}
			else->{val sendActions: SendActions = captured as SendActions
			sendActions.otherUserSendAction(LoadOtherUser)
			sendActions.videosSendAction(PagingEvent.LoadMoreAction(action = PagingAction.Refresh))
			sendActions.challengesSendAction(ChallengesAction.Paging(PagingAction.Refresh))}
		}
	}
}
