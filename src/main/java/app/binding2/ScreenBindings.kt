/*
 * Exposes one screen binding that bindScreen builds from a lambda creating BoundScreen.
 */
package app.binding2

import us.calrivo.core.navigation.bindScreen

object ScreenBindings {

    val screenBinding = bindScreen {
        BoundScreen()
    }
}
