/*
 * Sealed set of navigation targets, each marked by `isRoot` as a root destination or not.
 */
package us.calrivo.entity.navigation

/**
 * `isRoot` defaults to false and no subtype overrides it. Only `Camera`, `ChallengeCreate`,
 * `Settings`, `PaymentSuccess` and `PaymentError` pass true.
 */
sealed class NavigationDestination(
    open val isRoot: Boolean = false
) {

    data object Camera : NavigationDestination(true)

    data object Feed : NavigationDestination(false)
    data object ChallengeList : NavigationDestination(false)
    data object ChallengeCreate : NavigationDestination(true)

    /**
     * Data classes compare by value, so `Video("1") == Video("1")` is true.
     */
    data class Video(val id: String) : NavigationDestination()
    data class Challenge(val id: String) : NavigationDestination()
    data class Profile(val id: String) : NavigationDestination()
    data class SocialAuth(val codeValue: String, val socialNetwork: String) : NavigationDestination()

    data object CanceledSocialAuth : NavigationDestination()

    data object Settings : NavigationDestination(true)
    data object PaymentSuccess : NavigationDestination(true)
    data object PaymentError : NavigationDestination(true)

    data object None : NavigationDestination()

}
