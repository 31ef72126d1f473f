/*
 * Gives app.mvi.UiState the name BaseUIState, the same type that ScreenState and UiState name.
 */
package eventing

typealias BaseUIState = app.mvi.UiState
