package us.calrivo.auth.email.ui.confirm

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.bottomsheet.rememberBottomSheetScaffoldState
import app.store.JetpackStatefulStore
import app.support.ui.SupportAction
import app.support.ui.SupportBottomSheet
import app.support.ui.SupportState
import app.ui.compose.applySystemBarColors
import app.ui.compose.onCreateEffect
import ellalio.AuthEmailCodeConfirmBody
import ellalio.handleEvents
import kotlinx.parcelize.Parcelize
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import us.calrivo.auth.email.ui.login.SUPPORT_STORE_NAME
import us.calrivo.core.navigation.AndroidScreen

/** @param email e-mail, на который отправлен сгенерированный код  */
@Parcelize
data class AuthEmailCodeConfirmScreen(val email: String) : AndroidScreen() {
    @Composable
    override fun Content() {
        super.Content()
        // Both stores come from Koin; the support store is looked up by SUPPORT_STORE_NAME, so
        // this qualifier must match its registration.
        val store by getKoin().inject<JetpackStatefulStore<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>>()
        val supportStore by getKoin().inject<JetpackStatefulStore<SupportState, SupportAction>>(named(SUPPORT_STORE_NAME)) {
            parametersOf()
        }
        val state by store.collectState()
        val onAction = store.getOnActionJetpackCompose()
        val snackbarHostState = remember { SnackbarHostState() }
        val focusRequester = remember { FocusRequester() }
        val sheetState = rememberBottomSheetScaffoldState()
        applySystemBarColors(null)

        // Init hands the store the e-mail the code was sent to; it is sent once when the screen is
        // created, not on every recomposition.
        onCreateEffect {
            onAction(AuthEmailCodeConfirmAction.Init(email))
        }

        // Events go to navigation, the snackbar and code-field focus; the screen name comes from
        // current state, so it follows state changes.
        handleEvents(
            eventFlow = store.eventFlow,
            navigator = navigator,
            snackbarHostState = snackbarHostState,
            focusRequester = focusRequester,
            screenName = state.screenName,
        )

        val onSupportAction = supportStore.getOnActionJetpackCompose()

        // Back pops straight off the navigator here, without going through the store as the login
        // screen does.
        BackHandler {
            navigator.pop()
        }

        // The support sheet wraps the body and shares its snackbar host, so support messages and
        // code messages appear in one place.
        SupportBottomSheet(
            content = {
                AuthEmailCodeConfirmBody(
                    navigator,
                    state,
                    onAction,
                    snackbarHostState,
                    onSupportAction,
                    focusRequester,
                    null
                )
            },
            sheetState = sheetState,
            supportStore = supportStore,
            snackbarHostState = snackbarHostState
        )
    }

}
