package forceupdate

import androidx.compose.runtime.Composable

/**
 * Holds one shared icon lambda so every navigation bar reuses the same instance.
 */
internal object ForceUpdateIcons {

    // Content of the navigation bar's icon button
    val iconContent: @Composable () -> Unit = IconContentLambda.instance
}
