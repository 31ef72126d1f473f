package navigation

import cafe.adriel.voyager.core.registry.ScreenProvider

/**
 * A Voyager destination (the destinations in app.screens): a ScreenProvider that the screen
 * registrations (bindScreen) map to its Screen.
 */
interface NavDestination : ScreenProvider
