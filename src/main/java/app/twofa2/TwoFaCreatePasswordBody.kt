package app.twofa2

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import app.password3.PasswordCreateState
import sender.CheckedStateLambda
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Entry point for the two-factor password creation screen. It wraps the content and the top bar in
 * StatelessContentScreen.
 */
fun TwoFaCreatePasswordBody(
    sendAction: CheckedStateLambda,
    sendExternal: Function1<String, Unit>,
    snackbarHostState: SnackbarHostState,
    state: PasswordCreateState,
    strengthenPasswordBottomSheetState: SheetState,
    composer: Composer,
    changed: Int) {

        val restartComposer = composer.startRestartGroup(1123744856)
        // Each parameter takes three bits of changed. When a parameter's bits are 0 its state is
        // unknown, so it is compared here. The result is 4 or 2 for the first parameter, and the
        // same pair shifted left by 3 bits for each parameter after it.
        var dirty = if ((changed and 0xe) == 0) {
            (if (restartComposer.changedInstance(sendAction)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (restartComposer.changedInstance(sendExternal)) 32 else 16
        }
        if ((changed and 0x380) == 0) {
            dirty = dirty or if (restartComposer.changed(snackbarHostState)) 256 else 128
        }
        if ((changed and 0x1c00) == 0) {
            dirty = dirty or if (restartComposer.changed(state)) 2048 else 1024
        }
        if ((changed and 0xe000) == 0) {
            dirty = dirty or if (restartComposer.changed(strengthenPasswordBottomSheetState)) 16384 else 8192
        }
        // 0xb6db masks the changed bit of all five parameters plus bit 0. 9362 is the "all
        // unchanged" pattern, 2 shifted into each slot (2+16+128+1024+8192). Only that pattern
        // lets the body skip.
        if ((dirty and 0xb6db) == 9362 && restartComposer.skipping) {
            restartComposer.skipToGroupEnd()
        } else {
            // The scroll position is remembered here in the body, so it survives recompositions of
            // the content lambda.
            val scrollState = rememberScrollState(0, restartComposer, 0, 1)
            StatelessContentScreen(
                snackbarHostState,
                null,
                rememberComposableLambda(-872605150, true, TwoFaCreatePasswordTopBar(sendExternal), restartComposer, 54),
                null,
                false,
                false,
                rememberComposableLambda(
                1980523302,
                true,
                TwoFaCreatePasswordContent(scrollState,
                strengthenPasswordBottomSheetState,
                state,
                sendAction),
                restartComposer),
                restartComposer,
                (dirty shr 6) and 0xe or 0x180180,
                58)
        }
        // The restart scope re-invokes the body with the original arguments when state it reads is
        // invalidated. It passes changed, not dirty, so the bits are worked out again.
        restartComposer.endRestartGroup()?.updateScope(
            TwoFaCreatePasswordBodyRestart(sendAction, sendExternal, snackbarHostState, state,
                strengthenPasswordBottomSheetState, changed))
}
