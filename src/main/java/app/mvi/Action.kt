package app.mvi

/**
 * Marker type for what a screen sends to its store; side effects are registered per action class.
 */
interface Action
