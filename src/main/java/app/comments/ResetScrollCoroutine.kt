/*
 * Suspends while the given swipeable state animates back to anchor value 0.
 */
package app.comments

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState

@OptIn(ExperimentalMaterialApi::class)
private suspend fun ResetScrollCoroutine(state : SwipeableState<Int>){
    state.animateTo(0)
}
