/*
 * Shows the e-mail login screen. It takes a login store and the support store from the Koin scope
 * and sends LoadScreenConfig once on creation. It wires store events to the snackbar and
 * navigation through EventHandler, and draws LoginScreen inside a support bottom sheet that shares
 * the snackbar host. Back presses go to the store as EmailAuthRetryAction, not to the navigator.
 */
package us.calrivo.auth.email.ui.login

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
import auth.email.AuthEmailEffect
import auth.email.AuthEmailState
import auth.email.EmailAuthRetryAction
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.ui.SupportBottomSheet
import app.support.SupportState
import app.ui.compose.applySystemBarColors
import app.ui.compose.onCreateEffect
import kotlinx.parcelize.Parcelize
import login.LoginScreen
import login.EventHandler
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import us.calrivo.core.navigation.AndroidScreen

@Parcelize
class AuthEmailScreen : AndroidScreen() {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        super.Content()
        val store by getScope().inject<JetpackStatefulStore<Action, AuthEmailState, AuthEmailEffect>>()
        // The SUPPORT_STORE_NAME qualifier is the same one the code confirmation screen uses for
        // its support store.
        val supportStore by getScope().inject<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>>(named(SUPPORT_STORE_NAME)) {
            parametersOf()
        }
        val state by store.collectState()
        val onAction = store.getSendAction() as StoreLambda
        // It is passed only to LoginScreen, because this screen's EventHandler takes no focus
        // requester.
        val focusRequester = remember { FocusRequester() }
        val snackbarHostState = remember { SnackbarHostState() }
        val sheetState = rememberBottomSheetScaffoldState()

        val onSupportAction = supportStore.getSendAction() as StoreLambda

        applySystemBarColors(null)
        EventHandler(
            eventDispatcher = store.eventDispatcher,
            snackbarHostState = snackbarHostState,
            navigator = getNavigator(),
            screenName = state.screenName,
        )

        // The store, not the navigator, decides what back does, through EmailAuthRetryAction.
        BackHandler {
            onAction(EmailAuthRetryAction)
        }

        onCreateEffect {
            onAction(LoadScreenConfig)
        }

        // LoginScreen receives both send actions, so it can drive the login store and the support
        // store.
        SupportBottomSheet(
            content = { LoginScreen(state, onAction, onSupportAction, focusRequester, snackbarHostState) },
            bottomSheetState = sheetState,
            store = supportStore,
            snackbarHostState = snackbarHostState
        )
    }
}
