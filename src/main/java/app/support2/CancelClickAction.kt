/*
 * Handles a cancel click: records a "Cancel" click for the screen and alert first, then runs the
 * dismiss button's own action.
 */
package app.support2

import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack

internal class CancelClickAction(
    val track: AlertTrack,
    val screenName: String,
    val alertName: String,
    val dismissButton: ButtonLabel,
) : () -> Unit {

    override fun invoke() {
        track.trackClick(screenName, alertName, "Cancel")
        dismissButton.action.invoke()
    }
}
