package us.calrivo.core.navigation

import cafe.adriel.voyager.core.registry.ScreenProvider
import cafe.adriel.voyager.core.registry.ScreenRegistry
import cafe.adriel.voyager.core.screen.Screen

/**
 * Looks up a factory by the receiver's runtime class and fails when none is registered for it.
 */
fun ScreenProvider.getScreen(): Screen = ScreenRegistry.get(this)

/** Call form of [getScreen] taking the provider (destination) as its argument. */
@JvmName("getScreenOf")
fun getScreen(provider: ScreenProvider): Screen = provider.getScreen()
