package deeplink

import android.os.Bundle

/**
 * Reads the target of a push notification from the extras of the intent that opened the app.
 */
class Clock {
    /**
     * Null when the extras name no target; NoTarget when they name one without an id.
     */
    fun parse(extras: Bundle): DeepLinkTarget? {
        val key = TARGET_KEYS.firstOrNull { extras.containsKey(it) } ?: return null
        val id = extras.getString(key)
        if (id.isNullOrEmpty()) return DeepLinkTarget.NoTarget
        return when (key) {
            KEY_VIDEO -> DeepLinkTarget.Video(id)
            KEY_CHALLENGE -> DeepLinkTarget.Challenge(id)
            else -> DeepLinkTarget.User(id)
        }
    }

    companion object {
        const val KEY_VIDEO = "video_id"
        const val KEY_CHALLENGE = "challenge_id"
        const val KEY_USER = "user_id"
        private val TARGET_KEYS = listOf(KEY_VIDEO, KEY_CHALLENGE, KEY_USER)
    }
}
