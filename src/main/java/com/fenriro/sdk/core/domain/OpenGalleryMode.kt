/*
 * Three gallery opening modes, declared as plain constants without fields or behavior.
 */
package com.fenriro.sdk.core.domain

enum class OpenGalleryMode {
    NORMAL,
    FEATURE_BACKGROUND,
    ADD_TO_TRIMMER
}
