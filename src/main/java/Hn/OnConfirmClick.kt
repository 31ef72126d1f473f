/*
 * Action for a confirm press, with a source string that travels along with it.
 */
package Hn

import app.mvi.Action

data class OnConfirmClick(val source: String) : Action
