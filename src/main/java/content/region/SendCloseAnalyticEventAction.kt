/*
 * Single-instance action with no data, printed as SendCloseAnalyticEvent.
 */
package content.region

import app.mvi.Action

data object SendCloseAnalyticEventAction : Action {
    override fun toString(): String {
        return "SendCloseAnalyticEvent"
    }
}
