package composition

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.Fragment

/**
 * The fragment that hosts a compose screen, so the screen can read its navigation arguments.
 * The hosting fragment provides it; reading it outside one fails.
 */
val LocalFragment = staticCompositionLocalOf<Fragment> { error("LocalFragment is not provided") }
