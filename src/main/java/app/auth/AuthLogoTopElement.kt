/*
 * Draws the auth screen header inside a column: a centered logo capped at the theme's logo height,
 * then a full-width centered label below it in the headline style.
 */
package app.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.AppTheme
import us.calrivo.R

@Composable
internal fun ColumnScope.AuthLogoTopElement() {
    Image(
        painter = painterResource(id = R.drawable.ic_logo),
        contentDescription = null,
        modifier = Modifier
            .heightIn(max = AppTheme.dimensions.logoMaxHeight)
            .statusBarsPadding()
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally)
            .padding(horizontal = AppTheme.dimensions.screenHorizontalPadding)
    )

    Text(
        text = stringResource(R.string.auth_label),
        modifier = Modifier.fillMaxWidth(),
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.headline,
    )
}
