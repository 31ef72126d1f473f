/*
 * Builds the preview screen's ViewModel, which on creation sends one Initialize action to the
 * store, wrapping the video URI, audio id and challenge id in a SelectPreviewInfoEntity.
 */
package app.preview3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.JetpackStatefulStore
import app.upload.mvi.PreviewAction
import app.upload.mvi.SelectPreviewState
import app.upload.mvi.ScreenEffect
import app.preview2.SelectPreviewInfoEntity

class VideoPreviewViewModel(
    val store: JetpackStatefulStore<PreviewAction, SelectPreviewState, ScreenEffect>,
    videoUri: String,
    audioId: String?,
    challengeId: String?
) : ViewModel() {

    init {
        // Runs from init, so it fires once for each ViewModel instance.
        store
            .getSendAction(viewModelScope)
            .invoke(
                PreviewAction.Initialize(
                    SelectPreviewInfoEntity(
                        videoUri = videoUri,
                        audioId = audioId,
                        challengeId = challengeId
                    )
                )
            )
    }
}
