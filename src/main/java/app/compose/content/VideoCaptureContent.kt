/*
 * Renders challenge video content: when the state has a non-null item list and its content state
 * is Grid, every argument is handed on to VideoPagingGrid, with the whole state passed as
 * contentState. A null item list or the Preview content state draws nothing here.
 */
package app.compose.content

import androidx.compose.runtime.Composable
import app.store.StoreLambda
import challenges.ChallengeContentState
import challenges.ChallengeState

@Composable
fun VideoCaptureContent(
    columnCount: Int,
    itemSpacing: Int,
    state: ChallengeState,
    onVideoClick: (String, Int) -> Unit,
    sendAction: StoreLambda,
    alpha: Float,
    onPrimaryClick: (Int, Int) -> Unit,
    onSecondaryClick: (Int, Int) -> Unit,
    onBack: () -> Unit
) {
    // The list from let is not used further; it only gates rendering, and the grid receives the
    // full state.
    state.challengeItems?.let {
        when (state.contentState) {
            is ChallengeContentState.Grid -> {
                VideoPagingGrid(
                    columnCount = columnCount,
                    itemSpacing = itemSpacing,
                    contentState = state,
                    onVideoClick = onVideoClick,
                    sendAction = sendAction,
                    alpha = alpha,
                    onPrimaryClick = onPrimaryClick,
                    onSecondaryClick = onSecondaryClick,
                    onBack = onBack
                )
            }

            is ChallengeContentState.Preview -> {
            }
        }
    }
}
