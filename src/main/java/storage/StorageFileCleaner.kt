package storage

import app.logging.Logger2
import app.media2.MediaStore2
import app.mvi.EffectHandler
import app.upload.mvi.PreviewAction
import app.upload.mvi.ScreenEffect
import udf.composite.SideEffect

/**
 * Side effect of the select-preview screen's store (SelectPreviewFragment scope, app.di5.ModuleLambda):
 * leaving the screen with back deletes the preview images saved so far and goes back. A failed
 * clean-up is logged and does not keep the user on the screen.
 */
class StorageFileCleaner(
    private val eventDispatcher: EffectHandler<ScreenEffect>,
    private val mediaStore: MediaStore2,
    private val logger: Logger2,
) : SideEffect<PreviewAction.OnBackPressed> {

    override suspend fun handle(action: PreviewAction.OnBackPressed) {
        runCatching { mediaStore.clear() }.onFailure { logger.logException(it) }
        eventDispatcher.handleEffect(ScreenEffect.NavigateUp)
    }
}
