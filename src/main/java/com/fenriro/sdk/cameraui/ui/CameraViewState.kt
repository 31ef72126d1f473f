/*
 * Lists the camera screen's view states, such as open speed options.
 */
package com.fenriro.sdk.cameraui.ui

enum class CameraViewState {
    NORMAL,
    TOGGLE_MASKS,
    TOGGLE_COLOR_EFFECTS,
    SPEED_OPTIONS_OPEN,
    TEXT_ON_MASK,
}
