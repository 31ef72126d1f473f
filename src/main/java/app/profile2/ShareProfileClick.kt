/*
 * An action for a share-profile click that carries a single id string.
 */
package app.profile2

import app.mvi.Action

data class ShareProfileClick(val id: String) : Action
