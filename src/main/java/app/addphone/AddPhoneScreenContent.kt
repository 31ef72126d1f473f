/*
 * Builds the add-phone screen: a content scaffold with a support button in its top bar and the
 * add-phone form as its body. It holds no state of its own, so every value and callback comes from
 * the caller.
 */
package app.addphone

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.support.SupportAction
import Hn.AddPhoneState
import app.store.StoreLambda
import app.ui.buttons.SupportButton
import navigation.bar.ui.NavigationBar
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Support clicks go out through sendSupport as SupportAction.OpenSupport, apart from sendAction,
 * which only the form body receives.
 */
@Composable
fun AddPhoneScreenContent(
    state: AddPhoneState,
    source: String,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
    focusRequester: FocusRequester,
    snackbarHostState: SnackbarHostState,
) {
    StatelessContentScreen(
                snackbarHostState = snackbarHostState,
                topBar = {
                    NavigationBar(
                        actions = {
                            SupportButton { sendSupport(SupportAction.OpenSupport) }
                        }
                    )
                }
            ) {
                // The form gets the state, source, action sink and focus requester unchanged.
                AddPhoneContentElement(
                    state = state,
                    source = source,
                    sendAction = sendAction,
                    focusRequester = focusRequester
                )
            }
        }
