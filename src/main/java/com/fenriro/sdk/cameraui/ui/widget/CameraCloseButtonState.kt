/*
 * Maps each close-button mode, normal or drafts, to its description string resource.
 */
package com.fenriro.sdk.cameraui.ui.widget

import androidx.annotation.StringRes
import us.calrivo.R

internal enum class CameraCloseButtonState(@StringRes val descriptionRes: Int) {
    NORMAL(R.string.control_description_camera_normal_close),
    DRAFTS(R.string.control_description_camera_draft_close)
}
