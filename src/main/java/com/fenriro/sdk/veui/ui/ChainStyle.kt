/*
 * Chain styles keyed by integer id; findById throws NoSuchElementException for unknown ids.
 */
package com.fenriro.sdk.veui.ui

internal enum class ChainStyle(val id: Int) {
    SPREAD(0), SPREAD_INSIDE(1), PACKED(2);

    companion object {
        fun findById(id: Int) = ChainStyle.values().first { it.id == id }
    }
}
