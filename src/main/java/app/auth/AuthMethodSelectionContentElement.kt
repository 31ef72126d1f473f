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
import checkbox.Checkbox
import domain.getSuccessValue
import theme.ThemedSurface
import us.calrivo.auth.agreement.ui.AgreementsScreen
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity
import auth.screen.MethodSelectionState

/**
 * Stacks header, login methods, optional unsubscribe row and agreements in a column, with a
 * 100x200 dp tap area laid over the top-end corner.
 */
@Composable
internal fun AuthMethodSelectionContentElement(
    state: MethodSelectionState,
    sendAction: StoreLambda,
    agreementsStore: JetpackStatefulStore,
    isUnsubscribeVisible: Boolean,
) {
    // Read as State so the link action opens whatever value the agreements store holds at tap
    // time, not at composition time.
    val agreementsState = agreementsStore.collectAsState()
    // getSuccessValue() is read without a loading or error branch, so this content assumes
    // contentState already holds a success value.
    val methodSelectionState = state.contentState.getSuccessValue()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Created once per composition and kept across recompositions, so it keeps the context and
    // uriHandler that were current on first composition.
    val browser = remember {
        WebBrowser(
            androidApplicationContext = context,
            uriHandler = uriHandler
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = ThemedSurface.palette.screenPadding),
        ) {
            AuthMethodSelectionHeader()
            Spacer(Modifier.size(ThemedSurface.palette.sectionSpacing))
            showLoginMethods(
                authMethods = methodSelectionState.availableAuthMethods,
                lastUsedAuthIdentifier = methodSelectionState.lastAuthMethod,
                isLoading = state.isLoading,
                sendAction = sendAction,
            )
            Spacer(Modifier.size(ThemedSurface.palette.sectionSpacing))

            // When false, the unsubscribe row and its bottom padding are left out, so
            // AgreementsScreen sits straight after the method list spacing.
            if (isUnsubscribeVisible) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = ThemedSurface.palette.sectionSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = state.unsubscribeState == AuthUnsubscribeStateEntity.CHECKED,
                        onCheckedChange = { sendAction(Unsubscribe) }
                    )
                    Spacer(Modifier.size(ThemedSurface.palette.itemSpacing))

                    ClickableText(
                        text = textResource(resource = R.string.auth_course_unsubscribe),
                        color = ThemedSurface.componentTheme.textColor,
                        textStyle = ThemedSurface.spacing.bodyText,
                        linkStyle = LinkStyle(
                            highlight = ThemedSurface.componentTheme.linkColor,
                        ),
                        action = {
                            browser.open(agreementsState.value)
                        }
                    )
                }
            }
            AgreementsScreen(agreementsStore)
        }

        // Invisible tap area in the top-end corner
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .width(100.dp)
                .height(200.dp)
                .composed {
                    // Wrapped in composed so remember gets its own MutableInteractionSource per
                    // composition of this modifier; indication = null means a tap shows no ripple
                    // or other visual feedback.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { sendAction(HiddenAreaClick) }
                }
        )
    }
}
