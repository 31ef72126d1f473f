package deeplink

/**
 * Deep link destinations: none, or a video, user or challenge identified by a string id.
 */
sealed class DeepLinkTarget {
    object NoTarget : DeepLinkTarget()
    data class Video(val id: String) : DeepLinkTarget()
    data class User(val id: String) : DeepLinkTarget()
    data class Challenge(val id: String) : DeepLinkTarget()
}
