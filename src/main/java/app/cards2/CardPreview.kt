package app.cards2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import theme.ThemedSurface

/**
 * Gives previews the default card sizes and the themed surface, so preview content can read
 * dimensionsLocal.
 */
@Composable
fun showPreview(content: @Composable () -> Unit) {
    val cardDimens = CardDimens()
    CompositionLocalProvider(dimensionsLocal provides cardDimens) {
        ThemedSurface.RenderSurface(content)
    }
}

/**
 * A static local; reads outside any provider fall back to a fresh CardDimens with default sizes.
 */
val dimensionsLocal = staticCompositionLocalOf { CardDimens() }

/**
 * The app's extended theme for card screens: provides the default card sizes through
 * dimensionsLocal to the content.
 */
@Composable
fun CalriVoExtendedTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(dimensionsLocal provides CardDimens(), content = content)
}
