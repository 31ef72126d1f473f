/*
 * Screen state that pairs the screen name with the loading result for the preview info.
 */
package app.upload.mvi

import app.mvi.UiState
import app.session.Result
import app.preview2.SelectPreviewInfoEntity

data class SelectPreviewState(
    val screenName: String,
    val loadingState: Result<SelectPreviewInfoEntity>,
) : UiState
