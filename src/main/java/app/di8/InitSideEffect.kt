/*
 * Handles the NavigateUp action by sending one Exit effect through the effect handler, without
 * changing any state.
 */
package app.di8

import app.upload.UploadAction
import app.upload.UploadEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

class InitSideEffect(
    private val eventDispatcher: EffectHandler<UploadEffect>
) : SideEffect<UploadAction.NavigateUp> {

    override suspend fun handle(event: UploadAction.NavigateUp) {
        eventDispatcher.handleEffect(UploadEffect.Exit)
    }

}
