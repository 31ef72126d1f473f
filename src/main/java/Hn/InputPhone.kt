/*
 * Action that carries the phone text exactly as typed; nothing here validates it.
 */
package Hn

import app.mvi.Action

data class InputPhone(val phone: String) : Action
