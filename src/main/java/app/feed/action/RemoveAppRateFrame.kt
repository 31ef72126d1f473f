package app.feed.action

import app.mvi.Action

/**
 * A singleton Action with no payload; its toString prints its name.
 */
data object RemoveAppRateFrame : Action
