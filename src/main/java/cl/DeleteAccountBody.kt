/*
 * Builds the delete-account screen body: a navigation bar, an info block, the delete-account
 * content and a delete button. It keeps no state of its own and passes the snackbar host state
 * through to StatelessContentScreen. User input leaves only through the two callbacks: the bar's
 * back click sends Navigation.Retry through sendExternal, and the button sends ReadyState through
 * sendAction.
 */
package cl

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.components.Infoblock
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import app.state.Navigation
import app.state.ReadyState
import deleteaccount.DeleteAccountContent as DeleteAccountItem
import us.calrivo.R
import app.mvi.Action
import app.ui.button.DefaultButton
import navigation.bar.ui.NavigationBar
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.ui.entity.button.ButtonState

/**
 * The callbacks run only from click handlers, never during composition, so recomposing the body
 * sends nothing.
 */
@Composable
internal fun DeleteAccountBody(
    snackbarHostState: SnackbarHostState,
    sendExternal: (Navigation) -> Unit,
    sendAction: (Action) -> Unit,
) {
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            NavigationBar(
                title = stringResource(R.string.account_delete),
                // Retry pops the screen; Back opens the error result (DeleteAccountInstructionFragment).
                onBackClick = { sendExternal(Navigation.Retry) },
            )
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Leaves a large themed gap between the top bar and the info block.
            Spacer(
                modifier = Modifier.height(
                    height = ThemedSurface.spacing.large,
                ),
            )

            // The Box carries the horizontal padding because Infoblock receives no modifier here.
            Box(
                modifier = Modifier.padding(
                    horizontal = ThemedSurface.spacing.horizontalPadding,
                ),
            ) {
                Infoblock(
                    text = stringResource(R.string.account_delete_description),
                    type = SnackbarType.INFO,
                )
            }

            // The info block sits outside the lazy list, so it stays above it instead of scrolling
            // with the content and button.
            LazyColumn {
                item {
                    DeleteAccountItem()
                }
                item {
                    // The button state is the constant ACTIVE, so the button is enabled on every
                    // composition, and each click sends ReadyState again.
                    DefaultButton(
                        modifier = Modifier.padding(
                            horizontal = ThemedSurface.spacing.horizontalPadding,
                            vertical = ThemedSurface.spacing.medium,
                        ),
                        textRes = R.string.account_delete,
                        onClick = { sendAction(ReadyState) },
                        buttonState = ButtonState.ACTIVE,
                        buttonStyle = ButtonStyle.NEGATIVE,
                    )
                }
            }
        }
    }
}
