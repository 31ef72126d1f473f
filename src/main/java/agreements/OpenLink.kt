/*
 * An action carrying one link string; equal links compare as equal actions.
 */
package agreements

import app.mvi.Action

data class OpenLink(val link: String): Action
