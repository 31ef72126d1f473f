/*
 * Exposes the screen registrations from ConfigLambda(2) as a function that applies them to a
 * registry.
 */
package app.navigation4

import cafe.adriel.voyager.core.registry.ScreenRegistry as ScreenBuilder
import app.di8.ConfigLambda
import us.calrivo.core.navigation.bindScreen

val screenBinding: (ScreenBuilder) -> Unit = bindScreen(ConfigLambda(2) as ScreenBuilder.() -> Unit)
