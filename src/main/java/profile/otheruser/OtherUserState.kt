/*
 * Immutable UI state for the other-user screen: the user id, a Result wrapping the loaded profile,
 * and the follow-button state.
 */
package profile.otheruser

import app.session.OtherUserEntity
import app.session.Result
import eventing.BaseUIState
import us.calrivo.ui.entity.button.ButtonState

data class OtherUserState(
    val userId: String,
    val contentState: Result<OtherUserEntity>,
    val followingButtonState: ButtonState,
    val screenName: String,
) : BaseUIState
