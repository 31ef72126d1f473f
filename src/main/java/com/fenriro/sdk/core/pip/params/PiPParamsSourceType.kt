/*
 * Enumerates two source kinds, CAMERA and EXTRA, with no other behavior.
 */
package com.fenriro.sdk.core.pip.params

enum class PiPParamsSourceType {
    CAMERA,
    EXTRA
}
