/*
 * Applies each profile result to the screen state through ScreenStateReducer. After a successful
 * result, while sub-elements are not marked as loaded, it asks for them to be loaded for that
 * profile id.
 */
package myprofile.sideeffect

import app.profile2.ProfileEffect
import app.session.MyProfileEntity
import app.session.Result
import app.state.AddedFragmentUpdateAction
import app.ui.mappers.ScreenStateReducer
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileStateCollector(
    val sideEffect: InitializeSideEffect
) : FlowCollector<Result<MyProfileEntity>> {
    override suspend fun emit(value: Result<MyProfileEntity>) {
        sideEffect.stateObservable modifyStateFrom ScreenStateReducer(1, value)
        // The flag is read after the reducer has run. Results other than Success only update the
        // state, because the request needs the profile id from a Success.
        if (value is Result.Success && !sideEffect.stateObservable.state.isSubElementsLoaded) {
            val profile = value.content
            sideEffect.eventDispatcher.handleEffect(ProfileEffect.LoadSubElements(profile.id))
            sideEffect.stateObservable modifyStateFrom AddedFragmentUpdateAction()
        }
    }
}
