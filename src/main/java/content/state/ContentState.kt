package content.state

import androidx.compose.runtime.Composable

/**
 * Content as nothing, a plain string, or a composable lambda to render.
 */
sealed interface ContentState {

    data object None : ContentState

    data class Text(val text: String) : ContentState

    data class Content(val content: @Composable () -> Unit) : ContentState

}
