/*
 * Hands the kind 0 ScreenLambda, cast to a registry receiver lambda, to bindScreen.
 */
package app.navigation

import us.calrivo.core.navigation.bindScreen
import cafe.adriel.voyager.core.registry.ScreenRegistry as NavBuilder

val ScreenBinding: (NavBuilder) -> Unit = bindScreen(ScreenLambda(0) as NavBuilder.() -> Unit)
