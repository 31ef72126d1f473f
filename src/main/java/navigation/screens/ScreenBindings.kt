/*
 * Exposes a static screen-registry binding that bindScreen builds from VideoModules(4), cast
 * unchecked to a registry lambda.
 */
package navigation.screens

import cafe.adriel.voyager.core.registry.ScreenRegistry as ScreenBinder
import app.video.repository.VideoModules
import us.calrivo.core.navigation.bindScreen

object ScreenBindings {
    @JvmField
    val screenBinding: (ScreenBinder) -> Unit = bindScreen(VideoModules(4) as ScreenBinder.() -> Unit)
}
