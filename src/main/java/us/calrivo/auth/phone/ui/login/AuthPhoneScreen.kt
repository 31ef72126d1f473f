/*
 * Builds the phone-login screen from two Koin stores: the default Store and the one bound under
 * the "SUPPORT_STORE" qualifier. The login store's view state and event handler drive the login
 * content, while the second store's handler and instance go to the ban content. One settings
 * object and one snackbar controller are created per composition and shared by both. The restore
 * handler's callback pops the navigator, and a debounced effect sends ScreenShownEvent to the
 * login handler.
 */
package us.calrivo.auth.phone.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import cafe.adriven.voyager.navigator.LocalNavigator
import cafe.adriven.voyager.navigator.currentOrThrow
import m3.p_2
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import u2.x7_2
import us.calrivo.core.navigation.AndroidScreen

class AuthPhoneScreen: AndroidScreen() {
    @Composable
    override fun Content() {
        val koin = getKoin()
        val navigator = LocalNavigator.currentOrThrow
        // inject returns a Lazy, so this store is resolved from Koin only on first read, at
        // collectViewState below.
        val viewModel by koin.inject<Store>()
        // The named qualifier picks a separate Store binding, and parametersOf() passes it an
        // empty parameter list.
        val accountBanViewModel by koin.inject<Store>(named("SUPPORT_STORE")) {
            parametersOf()
        }
        val viewState by viewModel.collectViewState()
        val loginSnackbarHostState = rememberSnackbarHostState()
        val errorEventHandler = viewModel.errorEventHandler
        // Remembered so recomposition keeps one instance, which both the content and the ban
        // composables share.
        val settingsPreferences = remember { p_2() }
        val snackbarController = remember { x7_2() }
        val accountBanSnackbarHostState = rememberSnackbarHostState()
        val accountBanEventHandler = accountBanViewModel.errorEventHandler

        LoadingIndicator()

        AuthPhoneContent(
            startHost = viewModel.startHost,
            hostState = loginSnackbarHostState,
            settingsPreferences = settingsPreferences,
            navigator = navigator,
            snackbarController = snackbarController,
            maintenanceScheduledTime = viewState.maintenanceScheduledTime,
        )

        RestoreScreenScrollHandler {
            navigator.pop()
        }

        // Keying remember on errorEventHandler keeps the same lambda across recompositions until
        // the handler itself changes.
        LaunchedDebounceEffect(
            action = remember(errorEventHandler) { { errorEventHandler(ScreenShownEvent) } }
        )

        AuthPhoneScreenContent(
            commonNavigationHandler = navigator,
            viewState = viewState,
            snackbarHostState = loginSnackbarHostState,
            onEvent = errorEventHandler,
            eventHandler = accountBanEventHandler,
            settingsPreferences = settingsPreferences,
            snackbarController = snackbarController
        )

        AccountBannedScreen(
            snackbarHostState = accountBanSnackbarHostState,
            viewModel = accountBanViewModel,
            snackbarController = snackbarController
        )
    }
}
