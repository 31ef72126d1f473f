/*
 * Loads the available authentication options when the screen opens, after logging an "Appear"
 * event keyed by the screen name. The content state goes through the action dispatcher as Loading,
 * then as Success with the use case result. If the use case throws a CommonException, it goes out
 * as Error with that exception instead.
 */
package auth.sideeffect

import app.auth.verification.GetAuthOptionsStateUseCase
import app.mvi.StateHolder
import app.session.Result
import auth.screen.MethodSelectionAction
import auth.screen.MethodSelectionState
import auth.screen.ScreenOpened
import auth.screen.TrackHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class ScreenOpenedSideEffect(
    private val stateUpdater: ActionDispatcher<MethodSelectionState, MethodSelectionAction>,
    private val getAuthOptionsStateUseCase: GetAuthOptionsStateUseCase,
    private val authMethodSelectionTrack: TrackHolder,
    private val stateObservable: StateHolder<MethodSelectionState>,
) : SideEffect<ScreenOpened> {

    override suspend fun handle(action: ScreenOpened) {
        this.loadAuthOptions()
    }

    /**
     * Can be called directly as well as through handle. Each call logs a new event and restarts
     * the Loading-to-result sequence.
     */
    suspend fun loadAuthOptions() {
        // The screen name is read once, before tracking, so the event uses the name current at
        // call time.
        val screenName = stateObservable.state.screenName
        authMethodSelectionTrack.track {
            tokens.nested(screenName).tokenFor("Appear")
        }
        try {
            // Loading is dispatched before the suspending use case call, so observers see it while
            // the options are fetched.
            stateUpdater.dispatch(
                MethodSelectionAction.UpdateSocialNetworksAvailability(
                    contentState = Result.Loading
                )
            )
            // Any other exception type escapes the catch and leaves contentState at
            // Loading.
            val content = getAuthOptionsStateUseCase.invoke()
            stateUpdater.dispatch(
                MethodSelectionAction.UpdateSocialNetworksAvailability(
                    contentState = Result.Success(content)
                )
            )
        } catch (e: CommonException) {
            // The caught exception itself is kept in the state, so the UI can inspect it.
            stateUpdater.dispatch(
                MethodSelectionAction.UpdateSocialNetworksAvailability(
                    contentState = Result.Error(e)
                )
            )
        }
    }
}
