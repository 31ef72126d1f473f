/*
 * Action sent when the screen opens, with a source string that travels along with it.
 */
package Hn

import app.mvi.Action

data class ScreenOpened(val source: String) : Action
