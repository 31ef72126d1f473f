package app.mvi

/**
 * Marker type for the state a store holds and a screen draws.
 */
interface UiState
