/*
 * Maps each TabAnalytics callback to a fixed notification spec and its argument type, then posts
 * it through the TabListener. The posting id is notificationId.hashCode(), so every callback
 * sharing one notificationId targets the same notification.
 */
package app.notification

import app.notification2.ChallengeNotification
import app.notification2.ChallengeReminderNotification
import app.notification2.MediaDoneNotification
import app.notification2.MediaOpenNotification
import app.notification2.MediaUploadNotification
import app.notification2.MediaUploadNotification2
import app.notification2.RestartUploadNotification
import app.tablayout.events.TabAnalytics
import app.tablayout.events.TabListener

/**
 * Two of these fields share the ChallengeNotification type but are separate instances, used by
 * trackError and trackWithValue respectively.
 */
class PostMediaNotificationDispatcher(
        private val notificationDispatcher: TabListener,
        private val notificationPostMediaProgress: MediaDoneNotification,
        private val notificationPostMediaErrorUpload: RestartUploadNotification,
        private val notificationPostMediaAlreadyUploaded: ChallengeNotification,
        private val notificationPostMediaSuccess: MediaOpenNotification,
        private val notificationPostMediaErrorAuth: MediaUploadNotification,
        private val notificationPostMediaForbiddenByModeratorError: MediaUploadNotification2,
        private val notificationPostMediaChallengeDeleted: ChallengeNotification,
        private val notificationPostMediaChallengeNotFound: ChallengeReminderNotification
) : TabAnalytics {

    override fun trackClick(videoName: String, notificationId: String, videoId: String) {
        // Posts notificationPostMediaErrorAuth with the video id; a later call with the same
        // notificationId replaces this notification.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaErrorAuth, MediaUploadNotification.MediaUploadArguments(videoId))
    }

    override fun trackImpression(videoName: String, notificationId: String, videoId: String) {
        // Posts notificationPostMediaForbiddenByModeratorError with both the video id and the
        // video name.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaForbiddenByModeratorError, MediaUploadNotification2.VideoArguments(videoId, videoName))
    }

    override fun trackError(videoName: String, notificationId: String, kind: String?, challengeId: String?) {
        // The kind and challengeId values may be null and are passed on unchanged.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaAlreadyUploaded, ChallengeNotification.ChallengeArguments(kind, challengeId))
    }

    override fun trackEvent(videoName: String, notificationId: String, videoId: String) {
        // Posts notificationPostMediaSuccess with name and id in that order, which is the reverse
        // of trackImpression's argument order.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaSuccess, MediaOpenNotification.VideoArguments(videoName, videoId))
    }

    override fun trackShare(videoName: String, notificationId: String, kind: String?, challengeId: String?) {
        // Posts notificationPostMediaChallengeNotFound with the kind and challenge id as reminder
        // arguments.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaChallengeNotFound, ChallengeReminderNotification.ReminderArguments(kind, challengeId))
    }

    override fun trackTab(videoName: String, notificationId: String, videoId: String) {
        // Posts notificationPostMediaErrorUpload carrying only the video id.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaErrorUpload, RestartUploadNotification.RestartUploadArguments(videoId))
    }

    override fun trackWithValue(videoName: String, notificationId: String, kind: String?, challengeId: String?) {
        // Uses the same argument type as trackError but a different spec instance.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaChallengeDeleted, ChallengeNotification.ChallengeArguments(kind, challengeId))
    }

    override fun trackViewOpen(videoName: String, notificationId: String, videoId: String) {
        // Posts notificationPostMediaProgress; repeated calls with one notificationId update it in
        // place.
        notificationDispatcher.onTabClicked(notificationId.hashCode(), notificationPostMediaProgress, MediaDoneNotification.VideoArguments(videoId, videoName))
    }

    /**
     * Cancels using the same hash as the posting methods, so passing the same notificationId
     * string removes that notification. Distinct strings can still collide on one hash.
     */
    override fun trackSingle(notificationId: String) {
        notificationDispatcher.selectTab(notificationId.hashCode())
    }
}
