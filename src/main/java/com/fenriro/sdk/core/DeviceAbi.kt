// Stand-in for the camera SDK's DeviceAbi (absent from the first commit), written from its caller
// HardwareCapabilitiesDetector.getAbi(), which the SDK's native library answers.
package com.fenriro.sdk.core

/** The CPU instruction set (Android ABI) the device runs the native code of the SDK with. */
enum class DeviceAbi(val abiName: String) {
    ARMEABI_V7A("armeabi-v7a"),
    ARM64_V8A("arm64-v8a"),
    X86("x86"),
    X86_64("x86_64")
}
