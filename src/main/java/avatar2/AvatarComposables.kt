package avatar2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

object AvatarComposables {
    /**
     * Takes the avatar's place while its image loads or after it failed: the whole slot in the
     * theme's skeleton colour, shaped by the caller's clip.
     */
    @Composable
    fun AvatarViewPlaceholder() {
        Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.skeleton))
    }
}
