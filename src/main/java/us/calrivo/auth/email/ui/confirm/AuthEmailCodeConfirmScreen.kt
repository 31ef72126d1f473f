/*
 * Shows the e-mail code confirmation screen for the address it is given. It takes a confirm store
 * and a support store from the screen's Koin scope and sends Initialize with the e-mail once on
 * creation. It hands the store's event dispatcher to EventHandler, so events can navigate, show
 * snackbars or move focus. The body is drawn as the content of a support bottom sheet, and both
 * share one snackbar host.
 */
package us.calrivo.auth.email.ui.confirm

import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import app.mvi.Action
import app.store.StoreLambda
import auth.email.codeconfirm.AuthEmailCodeConfirmEffect
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.Initialize
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.ui.SupportBottomSheet
import app.support.SupportState
import app.ui.compose.applySystemBarColors
import app.ui.compose.onCreateEffect
import ellalio.AuthEmailCodeConfirmBody
import ellalio.EventHandler
import kotlinx.parcelize.Parcelize
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import us.calrivo.auth.email.ui.login.SUPPORT_STORE_NAME
import us.calrivo.core.navigation.AndroidScreen

/** @param email e-mail, на который отправлен сгенерированный код  */
@Parcelize
data class AuthEmailCodeConfirmScreen(val email: String) : AndroidScreen() {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        super.Content()
        // Both stores come from the screen's Koin scope; the support store is looked up by SUPPORT_STORE_NAME, so
        // this qualifier must match its registration.
        val store by getScope().inject<JetpackStatefulStore<Action, AuthEmailCodeConfirmState, AuthEmailCodeConfirmEffect>>()
        // The empty parametersOf() means the support store is built with no injection parameters.
        val supportStore by getScope().inject<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>>(named(SUPPORT_STORE_NAME)) {
            parametersOf()
        }
        // This is a delegated read, so each new store state recomposes the screen.
        val state by store.collectState()
        // The cast lets the send action be called directly, as in onAction(Initialize(email)).
        val onAction = store.getSendAction() as StoreLambda
        // It is remembered so that EventHandler, the body and the sheet share one host across
        // recompositions.
        val snackbarHostState = remember { SnackbarHostState() }
        val focusRequester = remember { FocusRequester() }
        val sheetState = rememberBottomSheetScaffoldState()
        applySystemBarColors(null)

        // This gives the store the address the code was sent to, which the screen holds as its
        // constructor argument.
        onCreateEffect {
            onAction(Initialize(email))
        }

        EventHandler(
            eventDispatcher = store.eventDispatcher,
            navigator = getNavigator(),
            snackbarHostState = snackbarHostState,
            focusRequester = focusRequester,
            screenName = state.screenName,
        )

        val onSupportAction = supportStore.getSendAction() as StoreLambda

        // Back pops the navigator directly instead of sending an action to the store.
        BackHandler {
            getNavigator().pop()
        }

        // The body gets onSupportAction so it can drive the support store that this sheet also
        // displays.
        SupportBottomSheet(
            content = {
                AuthEmailCodeConfirmBody(
                    getNavigator(),
                    state,
                    onAction,
                    snackbarHostState,
                    onSupportAction,
                    focusRequester,
                    null
                )
            },
            bottomSheetState = sheetState,
            store = supportStore,
            snackbarHostState = snackbarHostState
        )
    }

}
