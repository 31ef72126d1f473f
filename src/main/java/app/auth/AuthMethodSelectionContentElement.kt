/*
 * Draws the sign-in method selection screen and sends each user input back through sendAction. The
 * list of methods and the last-used method come from the success payload of contentState. The
 * loading flag and the unsubscribe choice come from the outer state. The same agreements store
 * drives both the unsubscribe link's URL and AgreementsScreen. An invisible box over the top-end
 * corner sends CornerClick when tapped.
 */
package app.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.ui.compose.textResource
import agreements.AgreementsState
import agreements.OpenUrlAction
import app.mvi.Action
import app.session.getSuccessValue
import auth.screen.CornerClick
import auth.screen.UnsubscribeCheckedChanged
import browser.WebBrowser
import checkbox.CheckboxElement as Checkbox
import app.auth.AuthLogoTopElement as AuthMethodSelectionHeader
import us.calrivo.R
import theme.ThemedSurface
import us.calrivo.auth.agreement.ui.AgreementsScreen
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity
import auth.screen.MethodSelectionState

@Composable
internal fun AuthMethodSelectionContentElement(
    state: MethodSelectionState,
    sendAction: StoreLambda,
    agreementsStore: JetpackStatefulStore<Action, AgreementsState, OpenUrlAction>,
    isUnsubscribeVisible: Boolean,
) {
    // The link action reads agreementsState.value when it runs, so it opens the URL the store
    // holds at tap time, not at composition time.
    val agreementsState = agreementsStore.collectState()
    // Both the method list and the last-used method passed below come from this one success
    // payload.
    val methodSelectionState = state.contentState.getSuccessValue()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // remember has no keys, so one WebBrowser is kept for the life of this composition. It is
    // built from the context and URI handler seen on first composition.
    val browser = remember {
        WebBrowser(
            context = context,
            uriHandler = uriHandler
        )
    }

    // The outer Box lets the corner tap area be stacked on top of the column instead of laid out
    // after it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = ThemedSurface.palette.horizontalPadding),
        ) {
            AuthMethodSelectionHeader()
            Spacer(Modifier.size(ThemedSurface.spacing.sectionSpacing))
            // The loading flag comes from the outer state, not from the success payload.
            showLoginMethods(
                authMethods = methodSelectionState.availableAuthMethods,
                lastUsedAuthIdentifier = methodSelectionState.lastAuthMethod,
                isLoading = state.isLoading,
                sendAction = sendAction,
            )
            Spacer(Modifier.size(ThemedSurface.spacing.sectionSpacing))

            // The caller decides whether the row is shown. Whether it is ticked comes from state.
            if (isUnsubscribeVisible) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = ThemedSurface.spacing.sectionSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The box shows checked only for CHECKED; every other value shows unchecked. A
                    // toggle only sends UnsubscribeCheckedChanged, so the box changes only after
                    // the new state comes back.
                    Checkbox(
                        checked = state.unsubscribeState == AuthUnsubscribeStateEntity.CHECKED,
                        onCheckedChange = { sendAction(UnsubscribeCheckedChanged(it)) }
                    )
                    Spacer(Modifier.size(ThemedSurface.spacing.itemSpacing))

                    ClickableText(
                        text = textResource(R.string.auth_course_unsubscribe),
                        color = ThemedSurface.componentTheme.textPrimary,
                        textStyle = ThemedSurface.spacing.bodyText,
                        linkStyle = LinkStyle(
                            color = ThemedSurface.componentTheme.textInteractive,
                        ),
                        action = {
                            browser.open(agreementsState.value.userAgreementLink)
                        }
                    )
                }
            }
            // Placed last, so the agreements content sits below the optional unsubscribe row.
            AgreementsScreen(agreementsStore)
        }

        // Invisible tap area in the top-end corner
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .width(100.dp)
                .height(200.dp)
                .composed {
                    // composed lets remember keep one interaction source across recompositions.
                    // With no indication there is no ripple, so the 100 by 200 dp area stays
                    // invisible when tapped.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { sendAction(CornerClick) }
                }
        )
    }
}
