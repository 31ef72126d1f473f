/*
 * Handles a confirm click: records a "Confirm" click for the screen and alert first, then runs the
 * confirm button's own action.
 */
package app.support2

import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack

internal class ConfirmClickAction(
    val track: AlertTrack,
    val screenName: String,
    val alertName: String,
    val confirmButton: ButtonLabel,
) : () -> Unit {

    override fun invoke() {
        track.trackClick(screenName, alertName, "Confirm")
        confirmButton.action.invoke()
    }
}
