/*
 * Wraps a ScreenRegistry configuration block in a lambda that runs it unchanged.
 */
package us.calrivo.core.navigation

import cafe.adriel.voyager.core.registry.ScreenRegistry

fun bindScreen(block: ScreenRegistry.() -> Unit): ScreenRegistry.() -> Unit = { block() }
