/*
 * Shows the account-deletion error result: snackbar content and a support bottom sheet driven by
 * the support store, both sharing one remembered snackbar host. System back is intercepted and
 * turned into a call to sendExternal with ConfigHolder.Default.
 */
package us.calrivo.delete.account.ui.result

import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.di12.ConfigHolder
import app.deleteaccount.ui.SnackbarContent
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet
import app.ui.compose.applySystemBarColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountErrorResultScreen(
    sendExternal: (ConfigHolder) -> Unit,
    supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>
) {
    val scaffoldState = remember { SnackbarHostState() }
    val sendAction = supportStore.getSendAction()

    applySystemBarColors(null)

    // Keyed on sendExternal, so BackHandler keeps the same lambda until the callback itself
    // changes.
    val onBack = remember(sendExternal) { { sendExternal(ConfigHolder.Default) } }
    BackHandler(onBack = onBack)

    SnackbarContent(
        snackbarHostState = scaffoldState,
        sendExternal = sendExternal,
        sendSupportAction = sendAction
    )

    SupportBottomSheet(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            skipHiddenState = false
        ),
        store = supportStore,
        snackbarHostState = scaffoldState
    )
}
