package auth.sideeffect

import analytics.events.EventBuilder
import us.calrivo.auth.controller.auth.method.SocialNetwork

// Analytics events of a sign-in through a social network, read inside Tracker blocks
// (track { onSocialNetworkLogin(network) }); the network goes with the event as a parameter.

/** The social network accepted the user and a new account was registered. */
internal fun EventBuilder.onRegistration(network: SocialNetwork): String {
    putString("social_network", network.value)
    return tokens.nested("Auth_Social_Network").nested("Registration").tokenFor("Success")
}

/** The social network accepted the user and signed in an existing account. */
internal fun EventBuilder.onSocialNetworkLogin(network: SocialNetwork): String {
    putString("social_network", network.value)
    return tokens.nested("Auth_Social_Network").nested("Login").tokenFor("Success")
}
