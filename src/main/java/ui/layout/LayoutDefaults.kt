package ui.layout

import tokens.SizeTokens

object LayoutDefaults {
    @JvmField
    val DEFAULT_INT: Int

    /**
     * Touches the token holder first so it is initialized before DEFAULT_INT is set.
     */
    init {
        // Reading the token makes sure its holder is initialized first.
        SizeTokens.base
        DEFAULT_INT = 1
    }
}
