/*
 * Turns the select-preview screen's effects into navigation. Each effect collected from the
 * channel either goes back through the activity's back dispatcher or is turned into an upload
 * destination and passed out.
 */
package app.preview3

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import app.store.EventChannel
import app.upload.mvi.ScreenEffect
import app.upload.mvi.VideoUploadDestination

/** The select-preview screen's effects: leaving goes back, a saved preview opens the upload screen through [externalAction]. */
@Composable
fun EventHandler(effects: EventChannel<ScreenEffect>, externalAction: (VideoUploadDestination) -> Unit) {
    // This is null when no back-dispatcher owner is provided, and NavigateUp is then dropped
    // without any effect.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    effects.collectOnUi { effect ->
        when (effect) {
            ScreenEffect.NavigateUp -> backDispatcher?.onBackPressed()
            is ScreenEffect.OpenUploadVideo ->
                externalAction(VideoUploadDestination.OpenUploadVideo(effect.videoPath, effect.previewPath, effect.challengeId, effect.audioId))
        }
    }
}
