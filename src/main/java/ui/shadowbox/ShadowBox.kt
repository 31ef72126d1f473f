package ui.shadowbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import theme.AppTheme

@Composable
fun Content(text: String?) {
    // Fills the parent with a 40% alpha tint, so content underneath stays visible but dimmed.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f), RectangleShape)) {
        // A null text gives the tint alone, with no label.
        text?.let {
            Text(
                text = it,
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                style = AppTheme.typography.captionBold
            )
        }
    }
}
