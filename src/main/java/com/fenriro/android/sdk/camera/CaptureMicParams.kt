package com.fenriro.android.sdk.camera

// Preconfigured const values for capture audio from mic
enum class CaptureMicParams(
    val shouldCaptureMic: Boolean,
    val enableEchoCanceler: Boolean
) {
    NO_CAPTURE(false, false),
    CAPTURE(true, false),
    /**
     * Echo cancelling only comes with mic capture; no entry enables it while shouldCaptureMic is
     * false.
     */
    CAPTURE_WITH_ECHO_CANCELER(true, true)
}
