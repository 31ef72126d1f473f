/*
 * Fills an EventBuilder as a Push/Status event whose "value" is "enabled" or "disabled", chosen
 * from one flag.
 */
package app.analytics3

import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider

/**
 * Implements the builder function type, so an instance can be passed as the event block.
 */
internal class PushStatusTrackAction(private val enabled: Boolean) : (EventBuilder) -> Unit {
	override fun invoke(eventBuilder: EventBuilder) {
		// Resolves the nested Push/Status token before the value is set.
		(eventBuilder
			.tokens
			.nested(key = "Push") as ScopedTokenProvider)
			.tokenFor(key = "Status")

		eventBuilder
			.putString(
				key = "value",
				value = when (enabled) {
					// For example, enabled = false yields value "disabled".
					true -> "enabled"
					else -> "disabled"
				}
			)
	}
}
