/*
 * A UiState2 with no fields in which every EulaScreen equals every other, with a fixed hash and
 * label.
 */
package app.eula.state

import app.mvi.UiState2

class EulaScreen : UiState2 {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is EulaScreen
    }

    override fun hashCode(): Int = "Eula".hashCode()

    override fun toString(): String = "EulaState(screenName=Eula)"
}
