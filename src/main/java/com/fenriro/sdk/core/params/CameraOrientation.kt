// Stand-in for the camera SDK's CameraOrientation (absent from the first commit), written from its callers:
// Camera2 picks values()[SENSOR_ORIENTATION / 90], FullImageDataParams carries it with each frame.
package com.fenriro.sdk.core.params

/** How far the camera sensor is turned against the device's natural orientation, in quarter turns. */
enum class CameraOrientation(val degrees: Int) {
    DEGREES_0(0),
    DEGREES_90(90),
    DEGREES_180(180),
    DEGREES_270(270)
}
