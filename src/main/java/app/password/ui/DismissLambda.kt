/*
 * Draws a navigation bar with the two-factor disable title; its back button runs a remembered
 * callback wrapping the navigation event handler.
 */
package app.password.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.torviren.SendActionOrExternalCallback
import navigation.bar.ui.NavigationBar
import twofa.password.PasswordNavigationEvent
import us.calrivo.R

class DismissLambda(
   private val onEvent: (PasswordNavigationEvent) -> Unit
) {
   @Composable
   operator fun invoke() {
      val title: String = stringResource(R.string.two_fa_settings_disable)
      // Rebuilt only when onEvent changes, so recompositions keep one back handler.
      val `close`: () -> Unit = remember(this.onEvent) { @Suppress("UNCHECKED_CAST") SendActionOrExternalCallback(1, this.onEvent as (Any?) -> Unit) }
      NavigationBar(title, onBackClick = `close`)
   }
}
