package storage

import app.mvi.StateHolder
import app.session.Result
import app.upload.mvi.PreviewAction
import app.upload.mvi.SelectPreviewState
import udf.composite.SideEffect

/**
 * Side effect of the select-preview screen's store (SelectPreviewFragment scope, app.di5.ModuleLambda):
 * on [PreviewAction.Initialize] it puts the entity the preview flow starts from into the screen state,
 * which VideoPreviewViewModel sends as soon as it is created.
 */
class StorageCleaner(
    private val stateHolder: StateHolder<SelectPreviewState>,
) : SideEffect<PreviewAction.Initialize> {

    override suspend fun handle(action: PreviewAction.Initialize) {
        stateHolder.update { it.copy(loadingState = Result.Success(action.selectPreviewInfoEntity)) }
    }
}
