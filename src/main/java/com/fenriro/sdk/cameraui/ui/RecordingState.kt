/*
 * Lists recording states: started, stopped, prepared and not available.
 */
package com.fenriro.sdk.cameraui.ui

enum class RecordingState {
    STARTED,
    STOPPED,
    NOT_AVAILABLE,
    PREPARED
}
