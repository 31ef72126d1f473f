// Stands in for androidx.navigation:navigation-fragment-compose (not served here): only what the app calls.
package androidx.navigation.fragment.compose

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.Fragment

/**
 * The fragment that hosts the composable being drawn; ComposableFragment provides itself here.
 */
val LocalFragment = staticCompositionLocalOf<Fragment> {
    error("No fragment hosts this composable: draw it through ComposableFragment")
}
