package app.navigation4

import cafe.adriel.voyager.core.registry.ScreenRegistry as ScreenBuilder
import upload.video.DeleteErrorMapper
import us.calrivo.core.navigation.bindScreen

/**
 * Screen binding function created once and shared by every ScreenBuilder it is applied to.
 */
val screenBinding: (ScreenBuilder) -> Unit = bindScreen(DeleteErrorMapper(5) as ScreenBuilder.() -> Unit)
