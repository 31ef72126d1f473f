/*
 * Action for a skip press, with a source string that travels along with it.
 */
package Hn

import app.mvi.Action

data class OnSkipClick(val source: String) : Action
