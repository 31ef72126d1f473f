/*
 * Sealed runtime exception with three subclasses, so a when over moderation cases can be
 * exhaustive.
 */
package us.calrivo.repository.exception

sealed class ModerationException : RuntimeException() {
    class OnModeration : ModerationException()
    class ActionBlocked : ModerationException()
    class VideoBlocked : ModerationException()
}
