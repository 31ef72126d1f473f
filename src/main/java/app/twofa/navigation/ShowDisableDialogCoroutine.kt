package app.twofa.navigation

import app.callbacks2.EventLambda
import app.extensions.AlertExtensions
import twofa.BrateNexInfo
import kotlinx.coroutines.delay
import us.calrivo.app.twofa.settings.TwoFASettingsFragment

// Waits briefly, then shows an alert with the current state's message and a "Disable" button.
internal suspend fun TwoFASettingsFragment.showDisableDialogCoroutine() {
    // Waits 200 ms before reading state, so the alert uses whatever state is current after the
    // pause.
    delay(200L)
    // Throws ClassCastException if the current state is not a BrateNexInfo.
    val info = scope.stateObservable.state as BrateNexInfo
    AlertExtensions.showFragmentAlert(
        this, info.message,
        "Disable",
        EventLambda(5, this)
    )
}
