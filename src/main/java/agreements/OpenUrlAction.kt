/*
 * A UI effect type whose single variant carries one URL string.
 */
package agreements

import app.mvi.UiEffect

sealed interface OpenUrlAction: UiEffect {

    data class OpelUrl(val url: String) : OpenUrlAction
}
