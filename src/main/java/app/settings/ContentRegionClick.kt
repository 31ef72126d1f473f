/*
 * Parameterless singleton Action for a tap on the content region entry.
 */
package app.settings

import app.mvi.Action

data object ContentRegionClick : Action
