/*
 * Exposes SearchBarImageContent as a composable lambda that can be passed as slot content.
 */
package app.ui

import androidx.compose.runtime.Composable

val searchBarContent: @Composable () -> Unit = { SearchBarImageContent() }
