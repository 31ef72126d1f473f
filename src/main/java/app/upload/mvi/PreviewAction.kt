package app.upload.mvi

import app.mvi.Action
import app.preview.BitmapWrapper
import app.preview2.SelectPreviewInfoEntity

sealed class PreviewAction : Action {
    /**
     * Carries the entity the preview flow starts from.
     */
    data class Initialize(val selectPreviewInfoEntity: SelectPreviewInfoEntity) : PreviewAction()
    data object OnBackPressed : PreviewAction()
    data class SavePreview(val preview: BitmapWrapper) : PreviewAction()
}
