/*
 * Models registration analytics events as parameter maps; each nested subclass exposes one shared
 * instance tagged with its registration_method.
 */
package app.analytics2

abstract class AnalyticsEvent(val params: Map<String, String>) {
    /**
     * Fixed for every subclass, so only params distinguish the events.
     */
    val eventName: String = "complete_registration"

    class SocialRegistrationEvent(params: Map<String, String>) : AnalyticsEvent(params) {
        companion object {
            val socialRegistration: SocialRegistrationEvent =
                SocialRegistrationEvent(mapOf("registration_method" to "social_network"))
        }
    }

    class EmailRegistrationEvent(params: Map<String, String>) : AnalyticsEvent(params) {
        companion object {
            val emailRegistration: EmailRegistrationEvent =
                EmailRegistrationEvent(mapOf("registration_method" to "email"))
        }
    }
}
