package app.mvi

/**
 * Marker type for one-off events a store sends to its screen (navigation, dialogs, errors).
 */
interface UiEffect
