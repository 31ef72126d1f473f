/*
 * Submits the edited profile when an EditProfileEvent.OnUserNameClicked event arrives and routes
 * the outcome back into the screen. The handler reads one state snapshot, dispatches Exit, then
 * passes that snapshot's username, name, bio, gender and birth date to UpdateMyProfileUseCase. On
 * success it dispatches Initialize and emits OpenProfileScreen with the avatar path. Each caught
 * failure first dispatches Save, then either emits an effect or re-sends the username with one
 * validation error.
 */
package app.profile

import editprofile.EditProfileAction
import editprofile.EditProfileEffect
import editprofile.EditProfileEntityUi
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import editprofile.ScreenTrack
import app.mvi.EffectHandler
import app.mvi.StateHolder
import profile.UpdateMyProfileUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.ui.mappers.ScreenStateReducer
import us.calrivo.edit.profile.domain.entity.ProfileTextValidationError
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.InvalidUserNameException
import us.calrivo.repository.exception.TooMinStringLengthException
import us.calrivo.repository.exception.UserAgeIsNotValidException
import us.calrivo.repository.exception.UsernameAlreadyExistException

internal class SubmitProfileHandler(
    private val eventDispatcher: EffectHandler<EditProfileEffect>,
    private val updateProfileUseCase: UpdateMyProfileUseCase,
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>,
    private val stateObservable: StateHolder<EditProfileState>,
    private val editProfileTrack: ScreenTrack
) : SideEffect<EditProfileEvent.OnUserNameClicked> {

    override suspend fun handle(action: EditProfileEvent.OnUserNameClicked) {
        // Tracking runs first, so it is recorded even when the update later fails.
        editProfileTrack.track.track { ScreenStateReducer(5, editProfileTrack)(this) }
        // One snapshot is taken before the suspending call, and every later branch, including the
        // error ones, uses these values rather than anything edited meanwhile.
        val state = stateObservable.getState()
        // Exceptions other than the five caught types leave handle without the Save dispatch.
        try {
            // Exit is dispatched before the request starts, so it is in effect for the whole call.
            stateUpdater.dispatch(EditProfileAction.Exit)
            updateProfileUseCase.execute(
                UpdateMyProfileUseCase.Arguments(
                    userName = state.userNameInputState.inputState.text,
                    personName = state.nameInputState.inputState.text,
                    bio = state.bioInputState.inputState.text,
                    gender = state.gender,
                    dayOfBirth = state.dateOfBirth
                )
            )
            // The entity is built from the pre-call snapshot, so it holds exactly the values that
            // were sent.
            stateUpdater.dispatch(EditProfileAction.Initialize(EditProfileEntityUi(state)))
            eventDispatcher.handleEffect(EditProfileEffect.OpenProfileScreen(state.avatarPath))
        } catch (e: CommonException) {
            stateUpdater.dispatch(EditProfileAction.Save)
            eventDispatcher.handleEffect(EditProfileEffect.ShowCommonError(e))
        } catch (e: UserAgeIsNotValidException) {
            stateUpdater.dispatch(EditProfileAction.Save)
            eventDispatcher.handleEffect(EditProfileEffect.ShowSuccess)
        } catch (e: InvalidUserNameException) {
            // Username failures give the button back and attach a validation error to the username
            // field; no effect is emitted and the screen stays open.
            stateUpdater.dispatch(EditProfileAction.Save)
            // The username text is re-sent unchanged, and only the attached error list differs
            // between these three branches.
            stateUpdater.dispatch(EditProfileAction.UserNameChanged(text = state.userNameInputState.inputState.text, listOf(ProfileTextValidationError.ContainsInvalidChars)))
        } catch (e: TooMinStringLengthException) {
            stateUpdater.dispatch(EditProfileAction.Save)
            stateUpdater.dispatch(EditProfileAction.UserNameChanged(text = state.userNameInputState.inputState.text, listOf(ProfileTextValidationError.NotEnoughLength)))
        } catch (e: UsernameAlreadyExistException) {
            stateUpdater.dispatch(EditProfileAction.Save)
            stateUpdater.dispatch(EditProfileAction.UserNameChanged(text = state.userNameInputState.inputState.text, listOf(ProfileTextValidationError.UserNameAlreadyExist)))
        }
    }

}
