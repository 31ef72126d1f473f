/*
 * Builds the about screen as a full-size box: a column with the navigation bar, the logo, the
 * version text and three document rows, with the snackbar host laid over its bottom edge. The
 * screen keeps no state of its own. It reads only buildVersion from the state and turns each tap
 * into an action for dispatch, so whatever handles those actions decides what a tap does.
 */
package about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mvi.Action
import app.snackbar.BuildSnackbarHost
import app.ui.events.AboutState
import app.ui.events.BackClick
import app.ui.events.DocumentClick
import app.ui.events.LogoClick
import navigation.bar.ui.NavigationBar
import theme.AppTheme
import us.calrivo.app.R
import us.calrivo.documents.domain.entity.Document

/**
 * The about screen: the logo (its clicks count towards sending the logs), the app version and the
 * documents the app links to. Every tap leaves through [dispatch].
 */
@Composable
fun AboutContent(state: AboutState, dispatch: (Action) -> Unit, snackbarHostState: SnackbarHostState) {
    // The outer Box lets the snackbar host overlap the column rather than being pushed below the
    // last row.
    Box(Modifier.fillMaxSize().background(AppTheme.colors.backgroundPrimary)) {
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Back is only reported as BackClick; leaving the screen is up to the action handler.
            NavigationBar(title = stringResource(R.string.about_title), onBackClick = { dispatch(BackClick) })
            // A null contentDescription keeps the logo silent for accessibility services. Padding
            // comes before clickable, so the 32dp gap above the logo is not part of its tap area.
            Image(
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = null,
                modifier = Modifier.padding(top = 32.dp).clickable { dispatch(LogoClick) }
            )
            // The version format string takes state.buildVersion as its one argument.
            Text(
                text = stringResource(R.string.about_app_version, state.buildVersion),
                style = AppTheme.typography.bodyRegular,
                color = AppTheme.colors.textSecondary,
                modifier = Modifier.padding(16.dp)
            )
            // The rows show in call order, and each sends DocumentClick with its own Document
            // value.
            AboutDocumentRow(R.string.about_terms_of_use, Document.TERMS_OF_USE, dispatch)
            AboutDocumentRow(R.string.about_privacy_policy, Document.PRIVACY_POLICY, dispatch)
            AboutDocumentRow(R.string.about_company, Document.ABOUT_COMPANY, dispatch)
        }
        // Drawn after the Column, so snackbars appear on top of the rows.
        Box(Modifier.align(Alignment.BottomCenter)) { BuildSnackbarHost(snackbarHostState) }
    }
}

/**
 * A full-width tappable text. Here clickable comes before padding, so the 16dp padding is inside
 * the tap target, unlike the logo's.
 */
@Composable
private fun AboutDocumentRow(titleRes: Int, document: Document, dispatch: (Action) -> Unit) {
    Text(
        text = stringResource(titleRes),
        style = AppTheme.typography.bodyLargeRegular,
        color = AppTheme.colors.textPrimary,
        modifier = Modifier.fillMaxWidth().clickable { dispatch(DocumentClick(document)) }.padding(16.dp)
    )
}
