/*
 * Draws the agreement approval caption as centred, full-width clickable text in secondary colour
 * with interactive-coloured links, and routes link clicks through AgreementLinkHandler in kind 0.
 */
package app.agreement.ui

import agreements.AgreementsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.store.StoreLambda
import app.ui.compose.textResource
import theme.AppTheme
import us.calrivo.R

@Composable
fun AgreementsBody(state: AgreementsState, sendAction: StoreLambda) : Unit {
  val modifier = Modifier.fillMaxWidth()
  val alignment = Alignment.CenterHorizontally
  Column(modifier = modifier, horizontalAlignment = alignment) {
    val completeText = textResource(R.string.app_agreement_approval_title)
    val textStyle = AppTheme.typography.captionRegular.copy(textAlign = TextAlign.Center)
    val linkStyle = LinkStyle(AppTheme.colors.textInteractive)
    val color = AppTheme.colors.textSecondary
    // Keyed on state and sendAction because the handler captures both; without the keys a click
    // after a state change would open a link from the older state.
    val onLinkClick = remember(state, sendAction) {
      AgreementLinkHandler(0, sendAction, state)
    }
    ClickableText(text = completeText, color = color, textStyle = textStyle, linkStyle = linkStyle, action = onLinkClick)
    // Leaves one theme spacing step below the caption inside the column.
    Spacer(modifier = Modifier.height(AppTheme.dimens.spacing))
  }

}
