/*
 * Social network auth methods, each keyed by a state string.
 */
package us.calrivo.auth.domain.entity

import app.auth.entity.AuthMethod2

enum class SocialNetworks(val state: String) : AuthMethod2 {

	Vk("from_vk"),
	Google("from_google"),
	Facebook("from_facebook");

	companion object {

		fun fromValue(value: String): SocialNetworks {
			// A value with no matching state throws from the non-null assertion.
			return values().find { it.state == value }!!
		}
	}
}
