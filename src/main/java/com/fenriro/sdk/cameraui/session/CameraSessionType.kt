/*
 * Lists the module-internal session kinds: new, restored and discarded.
 */
package com.fenriro.sdk.cameraui.session

internal enum class CameraSessionType {
    NEW_SESSION,
    RESTORED_SESSION,
    DISCARDED_SESSION
}
