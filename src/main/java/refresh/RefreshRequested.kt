package refresh

import app.mvi.Action

/**
 * The user asked the screen to load its content again (retry or pull to refresh).
 */
data object RefreshRequested : Action
