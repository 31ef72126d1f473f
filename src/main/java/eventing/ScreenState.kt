/*
 * Another name for app.mvi.UiState, just as BaseUIState and UiState are.
 */
package eventing

typealias ScreenState = app.mvi.UiState
