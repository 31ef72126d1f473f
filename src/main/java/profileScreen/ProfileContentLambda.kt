/*
 * Holds every argument of ProfileContent so it can be called again later as a Composer callback.
 */
package profileScreen

import B6.q_2
import J0.d3_2
import androidx.compose.runtime.Composer
import app.profile2.MyProfileState
import challenges.ui.ChallengesFormatter
import sylenex.ui.VideosAndChallengesStates

class ProfileContentLambda(
    private val state: MyProfileState,
    private val formatter: ChallengesFormatter,
    private val states: VideosAndChallengesStates,
    private val sendActions: SendActions,
    private val snackbarHostState: d3_2,
    private val swipeRefreshState: q_2,
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming Int is unused. ProfileContent receives the captured changed flags with bit 0
     * forced on, so 0b100 becomes 0b101.
     */
    override fun invoke(composer: Composer, value: Int) {
        ProfileContent(
            state = state,
            formatter = formatter,
            states = states,
            sendActions = sendActions,
            snackbarHostState = snackbarHostState,
            swipeRefreshState = swipeRefreshState,
            composer,
            changed or 0b1
        )
    }
}
