/*
 * Stateless logo-tap action. One shared instance, so equality checks always match.
 */
package app.ui.events

import app.mvi.Action

data object LogoClick : Action
