/*
 * Maps each named click interval to an integer millisecond value.
 */
package com.fenriro.sdk.core.ui

enum class ClickInterval(val milliseconds: Int) {
    NONE(0),
    SHORT(200),
    NORMAL(500),
    LONG(1000)
}
