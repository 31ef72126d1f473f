package us.calrivo.auth.domain.entity

internal enum class SocialNetworks(val state: String) {

	VK("from_vk"),
	GOOGLE("from_google"),
	FACEBOOK("from_facebook");

	companion object {

		fun fromState(value: String): SocialNetworks {
			// Throws NullPointerException when no entry has this state string, including an empty
			// one.
			return values().find { it.state == value }!!
		}
	}
}
