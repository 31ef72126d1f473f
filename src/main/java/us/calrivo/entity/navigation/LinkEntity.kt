package us.calrivo.entity.navigation

import app.link.LinkDataEntity

/**
 * The deeplink shapes the app opens. A path segment that names a path parameter stands for any
 * value at that place; a path starting with "alias:" matches a URI whose segment at that place
 * starts with "alias:". A link matches only when it carries every required query parameter.
 */
enum class LinkEntity(
    val path: String,
    val pathParams: List<String> = emptyList(),
    val requiredQueryParams: List<String> = emptyList(),
) {
    Feed("feed"),
    Camera("camera"),
    ChallengeList("challenges"),
    ChallengeCreate("challenges/create"),
    Video("video/{videoId}", listOf("{videoId}")),
    Challenge("challenge/{challengeId}", listOf("{challengeId}")),
    Profile("profile/{userId}", listOf("{userId}")),
    ProfileAlias("alias:{userId}", listOf("{userId}")),
    SocialAuth("auth/social", requiredQueryParams = listOf("code", "social_network")),
    CanceledSocialAuth("auth/social/canceled"),
    Settings("settings"),
    PaymentSuccess("payment/success"),
    PaymentError("payment/error");

    /**
     * The destination this shape opens, from the path parameter values (in the order of
     * [pathParams]) and the query parameters of the matched link.
     */
    fun createDeepLink(data: LinkDataEntity): NavigationDestination = when (this) {
        Feed -> NavigationDestination.Feed
        Camera -> NavigationDestination.Camera
        ChallengeList -> NavigationDestination.ChallengeList
        ChallengeCreate -> NavigationDestination.ChallengeCreate
        Video -> NavigationDestination.Video(data.pathParams.first())
        Challenge -> NavigationDestination.Challenge(data.pathParams.first())
        Profile, ProfileAlias -> NavigationDestination.Profile(data.pathParams.first())
        SocialAuth -> NavigationDestination.SocialAuth(
            data.queryParams.getValue("code").orEmpty(),
            data.queryParams.getValue("social_network").orEmpty(),
        )
        CanceledSocialAuth -> NavigationDestination.CanceledSocialAuth
        Settings -> NavigationDestination.Settings
        PaymentSuccess -> NavigationDestination.PaymentSuccess
        PaymentError -> NavigationDestination.PaymentError
    }
}
