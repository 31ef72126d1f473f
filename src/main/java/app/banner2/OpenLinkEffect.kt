/*
 * UI effects: OpenExternal carries a URL and headers, and IgnoredEffect is a singleton with no
 * payload.
 */
package app.banner2

import app.mvi.UiEffect

sealed interface OpenLinkEffect : UiEffect {
	object IgnoredEffect : OpenLinkEffect
	data class OpenExternal(
		val url: String, val headers: Map<String, String>
	) : OpenLinkEffect {
		override fun toString(): String {
			return "OpenExternalLink(url=$url, headers=$headers)"
		}
	}
}
