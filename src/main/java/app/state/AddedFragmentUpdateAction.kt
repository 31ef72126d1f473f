package app.state

import app.profile2.MyProfileState

/**
 * State update for the own-profile screen once its sub-elements (videos, challenges) were asked
 * to load: marks them loaded so the request is not repeated.
 */
class AddedFragmentUpdateAction : (MyProfileState) -> MyProfileState {
    override fun invoke(state: MyProfileState): MyProfileState = state.copy(isSubElementsLoaded = true)
}
