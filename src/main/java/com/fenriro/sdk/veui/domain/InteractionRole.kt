/*
 * Distinguishes AUTHOR from WATCHER; the enum holds no fields or behavior.
 */
package com.fenriro.sdk.veui.domain

enum class InteractionRole{
    AUTHOR,WATCHER
}
