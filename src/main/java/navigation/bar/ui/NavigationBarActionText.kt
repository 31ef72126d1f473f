package navigation.bar.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.ThemedSurface

/**
 * A text action at the end of the navigation bar, shown uppercased like the bar's title, in
 * [color]; a tap calls [onClick].
 */
@Composable
fun NavigationBarActionText(
    text: String,
    onClick: () -> Unit,
    color: Color,
) {
    Text(
        text = text.uppercase(),
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        color = color,
        style = ThemedSurface.spacing.buttonLabel,
    )
}
