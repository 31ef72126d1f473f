/*
 * A singleton Action without data; its toString keeps the default object form.
 */
package app.eula.state

import app.mvi.Action

object PrivacyPolicyState : Action
