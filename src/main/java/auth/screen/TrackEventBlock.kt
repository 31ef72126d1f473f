package auth.screen

import analytics.events.EventBuilder
import us.calrivo.auth.controller.auth.method.AuthMethod
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

/**
 * Tracks a tap on an auth method of the given screen, with the marketing opt-out state.
 */
internal fun trackEventBlock(
    screenName: String,
    method: AuthMethod,
    unsubscribeStateEntity: AuthUnsubscribeStateEntity,
): EventBuilder.() -> Unit = {
    tokens
        .nested(screenName)
        .nested(method.value)
        .tokenFor("Tap")

    putString("marketing", unsubscribeStateEntity.value)
}
