/*
 * Shows the two-factor settings body inside a titled bottom sheet, then tracks why it recomposes.
 * A remembered counter is advanced after each composition, and the title and content lambda are
 * compared with their remembered values. Any changes are logged with their hash codes, but only
 * when recompose logging is enabled.
 */
package app.ui.twofa

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import app.agreement.ui.RecomposeChangeChecker
import app.auth.MiscCallbacks
import app.bottomsheet.BottomSheetLayout
import app.callbacks.RecomposeCounterIncrement
import app.onboarding3.BrateNexInfo
import app.recompose.RecomposeCounter
import app.recompose.RecomposeLogging
import app.selection.gesture.RememberHelper
import app.store.StoreLambda

@Composable
public fun SettingsBottomSheet(state: BrateNexInfo, sendExternal: (Any) -> Unit, sendAction: StoreLambda) {

    val title = stringResource(R.string.twofa_settings_title)
    val sheetContent: @Composable () -> Unit = {
        TwoFaSettingsBodyContent(state, sendExternal, sendAction)
    }

    BottomSheetLayout(title = title, content = sheetContent)

    // Logging recompositions
    val reasonMessage = StringBuilder()
    // Remembered, so the same counter object survives recompositions and its count accumulates
    // across them.
    var previousStore = remember { RecomposeCounter(0) }
    // SideEffect runs after every successful composition, so the counter advances once per
    // composition that actually applies.
    SideEffect(RecomposeCounterIncrement(recomposeCounter = previousStore))
    val paramsToTrack = mapOf(
        "title" to title,
        "sheetContent" to sheetContent,
    )
    // mapOf keeps insertion order, so each key reaches its remember call in the same position
    // every composition and keeps its own slot.
    for ((key, value) in paramsToTrack) {
        val store = remember { RememberHelper.changedValue(value) }
        if(RecomposeChangeChecker.hasChanged(store, value)) {
            // A null previous or current value is reported with hash 0, so a first appearance
            // reads as "prev=[value=null, hashcode = 0]".
            val prevHash = store.prev?.hashCode() ?: 0
            val currentHash = store.current?.hashCode() ?: 0
            reasonMessage.append(
                "\n\t ${key} changed: " +
                        "prev=[value=${store.prev}, hashcode = $prevHash], " +
                        "current=[value=${store.current}, hashcode = $currentHash]",
            )
        }
    }
    val debugMode = RecomposeLogging.isEnabled()
    // The message is built on every composition, but it is only written out when at least one
    // tracked value changed and logging is on.
    if(reasonMessage.isNotEmpty() && debugMode) {
        MiscCallbacks.logDebug(
            value = "TwoFASettingsBody.kt:TwoFASettingsBody:" +
                    "BottomSheetLayoutElement " +
                    "recomposed ${previousStore.count} times. " +
                    "Reason for now:$reasonMessage",
            tag = "RecomposeLogger",
        )
    }
}
