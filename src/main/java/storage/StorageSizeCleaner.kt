package storage

import app.media2.MediaStore2
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.session.Result
import app.upload.mvi.PreviewAction
import app.upload.mvi.ScreenEffect
import app.upload.mvi.SelectPreviewState
import udf.composite.SideEffect

/**
 * Side effect of the select-preview screen's store (SelectPreviewFragment scope, app.di5.ModuleLambda):
 * the chosen frame is saved as the video's preview image and the upload screen opens with the
 * video, that image and the audio and challenge the screen was opened with. Nothing happens
 * while the screen's entity has not been loaded.
 */
class StorageSizeCleaner(
    private val eventDispatcher: EffectHandler<ScreenEffect>,
    private val stateHolder: StateHolder<SelectPreviewState>,
    private val mediaStore: MediaStore2,
) : SideEffect<PreviewAction.SavePreview> {

    override suspend fun handle(action: PreviewAction.SavePreview) {
        val info = (stateHolder.state.loadingState as? Result.Success)?.content ?: return
        val previewPath = mediaStore.save(action.preview)
        eventDispatcher.handleEffect(
            ScreenEffect.OpenUploadVideo(
                videoPath = info.videoUri,
                previewPath = previewPath,
                challengeId = info.challengeId,
                audioId = info.audioId,
            )
        )
    }
}
