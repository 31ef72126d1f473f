package app.di13

import androidx.compose.runtime.Composable
import app.extensions.navigatePopSafely
import nav.NavAction
import ui.navigation.rememberNavController
import app.store.EventChannel

@Composable
fun EventHandler(eventDispatcher: EventChannel<NavAction>) {
  // The controller is remembered across recompositions, so events always navigate the same back
  // stack.
  val navController = rememberNavController()
  eventDispatcher.collectOnUi { event ->
    when (event) {
      // Back events pop through the safe helper rather than a raw pop.
      NavAction.Back -> navController.navigatePopSafely()
    }
  }
}
