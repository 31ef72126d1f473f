/*
 * Aliases app.mvi.UiState under the same simple name, so importing both by that name clashes.
 */
package eventing

typealias UiState = app.mvi.UiState
