/*
 * Actions for the preview-selection screen: start with the preview info, go back, save a chosen
 * bitmap, or pick a frame time.
 */
package app.upload.mvi

import app.mvi.Action
import app.preview.BitmapWrapperImpl
import kotlin.time.Duration
import app.preview2.SelectPreviewInfoEntity

sealed class PreviewAction : Action {
    data class Initialize(val selectPreviewInfoEntity: SelectPreviewInfoEntity) : PreviewAction()
    data object OnBackPressed : PreviewAction()
    data class SavePreview(val preview: BitmapWrapperImpl) : PreviewAction()

    /**
     * The frame time the user confirmed on the preview slider.
     */
    data class SelectTime(val time: Duration) : PreviewAction()
}
