/*
 * Composable wrapper that draws ViewCount from the count and modifier given at construction.
 */
package app.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class VideoItemComposable(
    private val viewCount: Long,
    private val modifier: Modifier
) {

    @Composable
    operator fun invoke() {
        ViewCount(
            count = viewCount,
            modifier = modifier
        )
    }
}
