/*
 * UI state for cropping a photo: source URI, optional output URI and screen name.
 */
package app.avatar2

import app.mvi.UiState2

public data class CropPhotoState(
    val photoUri: String,
    val outPhotoUri: String?,
    val screenName: String,
) : UiState2
