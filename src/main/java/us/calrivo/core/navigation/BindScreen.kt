package us.calrivo.core.navigation

import V4.b_2

/**
 * Wraps the block in a new lambda of the same receiver type, which calls it unchanged.
 */
fun bindScreen(block: b_2.() -> Unit): b_2.() -> Unit = { block() }
