package app.mvi

/**
 * The screens' state type under its other name.
 */
typealias UiState2 = UiState
