/*
 * A data-object Action with no fields; toString returns only its bare name.
 */
package app.eula.state

import app.mvi.Action

data object OpenUserAgreement : Action {
    override fun toString(): String = "OpenUserAgreement"
}
