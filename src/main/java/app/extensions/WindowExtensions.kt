package app.extensions

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

/**
 * Lets the content show behind transparent system bars: the system adds no contrast scrim.
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun Window.configure() {
    isNavigationBarContrastEnforced = false
    isStatusBarContrastEnforced = false
}
