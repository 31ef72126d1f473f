/*
 * Enumerates the two camera UI variants, TYPE_1 and TYPE_2.
 */
package com.fenriro.sdk.cameraui.domain

enum class CameraUIType {
    TYPE_1,
    TYPE_2
}
