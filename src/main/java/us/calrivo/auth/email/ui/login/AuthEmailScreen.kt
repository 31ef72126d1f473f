package us.calrivo.auth.email.ui.login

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
import kotlinx.parcelize.Parcelize
import login.LoginScreen
import login.handleEvents
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import us.calrivo.core.navigation.AndroidScreen

@Parcelize
class AuthEmailScreen : AndroidScreen() {
    @Composable
    override fun Content() {
        super.Content()
        // Same qualified support store as the code screen, so the name constant has to stay shared
        // between them.
        val store by getKoin().inject<JetpackStatefulStore<AuthEmailState, AuthEmailAction>>()
        val supportStore by getKoin().inject<JetpackStatefulStore<SupportState, SupportAction>>(named(SUPPORT_STORE_NAME)) {
            parametersOf()
        }
        val state by store.collectState()
        val onAction = store.getOnActionJetpackCompose()
        val focusRequester = remember { FocusRequester() }
        val snackbarHostState = remember { SnackbarHostState() }
        val sheetState = rememberBottomSheetScaffoldState()

        val onSupportAction = supportStore.getOnActionJetpackCompose()

        applySystemBarColors(null)
        handleEvents(
            eventFlow = store.eventFlow,
            snackbarHostState = snackbarHostState,
            navigator = navigator,
            screenName = state.screenName,
        )

        // Back goes to the store as an action, so the store decides what leaving this screen
        // means.
        BackHandler {
            onAction(AuthEmailAction.Back)
        }

        // Screen config is requested once on creation; events registered above are already being
        // handled by then.
        onCreateEffect {
            onAction(AuthEmailAction.LoadScreenConfig)
        }

        SupportBottomSheet(
            content = { LoginScreen(state, onAction, onSupportAction, focusRequester, snackbarHostState) },
            sheetState = sheetState,
            supportStore = supportStore,
            snackbarHostState = snackbarHostState
        )
    }
}
