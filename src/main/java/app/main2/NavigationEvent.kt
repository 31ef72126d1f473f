/*
 * Closed set of UiEffect navigation events: those without arguments are data objects, and those
 * needing arguments are data classes, so a when over NavigationEvent can be exhaustive without an
 * else branch.
 */
package app.main2

import app.mvi.UiEffect
import us.calrivo.entity.navigation.NavigationDestination

sealed interface NavigationEvent: UiEffect {
    data object OpenBanner: NavigationEvent
    data object OpenSettingsScreen: NavigationEvent
    data object OpenMyProfileScreen: NavigationEvent
    data object PrecacheBanners: NavigationEvent
    data object OpenCardsListViewScreen: NavigationEvent
    data class OpenChallengeViewScreen(val challengeId:String): NavigationEvent
    data class OpenVideoViewScreen(val videoId:String): NavigationEvent
    data class OpenUserViewScreen(val userId:String): NavigationEvent
    data class OpenLinkViewScreen(val link:String): NavigationEvent
    data object OpenEula: NavigationEvent
    data object ShowAuthWithResult: NavigationEvent
    data object ShowCreationSelection: NavigationEvent
    data object OpenDiscoverScreen: NavigationEvent
    data object OpenCaptureVideo: NavigationEvent
    data object OpenCreateChallengeScreen:NavigationEvent
    data object OpenAuthScreen: NavigationEvent
    /**
     * showAppRate defaults to false, so OpenVideoFeed() equals OpenVideoFeed(false).
     */
    data class OpenVideoFeed(val showAppRate: Boolean = false): NavigationEvent
    /**
     * videoPath is required; challengeId is null when omitted.
     */
    data class OpenVideoEditor(val videoPath: String, val challengeId: String? = null): NavigationEvent
    data class LoginForDeeplink(val deepLink: NavigationDestination): NavigationEvent
    /**
     * deeplink accepts only the SocialAuth subtype, while pendingDeeplink may hold any destination
     * or stay null.
     */
    data class StartSocialAuth(
        val deeplink: NavigationDestination.SocialAuth,
        val pendingDeeplink: NavigationDestination? = null
    ): NavigationEvent
}
