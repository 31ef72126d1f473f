/*
 * An Action carrying one URL, so equality and hashing depend only on that URL.
 */
package app.banner2

import app.mvi.Action

data class RedirectUrl(val url: String) : Action {
	override fun toString(): String {
		return "Redirected(url=$url)"
	}
}
