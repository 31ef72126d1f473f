/*
 * Renders a full-width rounded banner whose background brush and icon resource both come from the
 * given SnackbarType, with the text placed beside the icon.
 */
package app.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@Composable
fun Infoblock(text: String, type: SnackbarType) {
    val background = type.background
    // Modifier order matters here: the background is drawn before padding is applied, so the
    // padded content stays inside the colored shape. The corner radius reuses the medium spacing
    // value.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .background(brush = background, shape = RoundedCornerShape(ThemedSurface.spacing.medium))
            .fillMaxWidth()
            .padding(horizontal = ThemedSurface.spacing.medium, vertical = ThemedSurface.spacing.small)
    ) {
        // The tint is always the primary icon color, whatever the type, so only the background and
        // the drawable change from one type to another.
        val iconTint = ThemedSurface.palette.iconPrimary
        Icon(
            painter = painterResource(id = type.icon24),
            contentDescription = null,
            tint = iconTint
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = ThemedSurface.spacing.small),
            style = ThemedSurface.typography.bodyRegular,
            color = ThemedSurface.palette.textPrimary
        )
    }
}
