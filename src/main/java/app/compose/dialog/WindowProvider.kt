package app.compose.dialog

import android.view.Window

/**
 * This is an interface implemented by [DialogHostView], that gives access
 * to its [window].
 */
interface WindowProvider {
    /** The dialog's [Window] */
    val window: Window
}
