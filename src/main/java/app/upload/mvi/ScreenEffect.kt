/*
 * One-shot screen effects: navigate up, or open video upload with its paths and optional challenge
 * and audio ids.
 */
package app.upload.mvi

import app.mvi.UiEffect

sealed class ScreenEffect : UiEffect {
    data object NavigateUp : ScreenEffect()
    data class OpenUploadVideo(
        val videoPath: String,
        val previewPath: String,
        val challengeId: String?,
        val audioId: String?,
    ) : ScreenEffect()
}
