package app.tablayout.events

/**
 * The media upload notifications (PostMediaNotificationDispatcher): one call per upload state,
 * each posted under the hash of [notificationId] so a later state replaces the earlier one.
 */
interface TabAnalytics {
    fun trackClick(videoName: String, notificationId: String, videoId: String)

    fun trackImpression(videoName: String, notificationId: String, videoId: String)

    fun trackError(videoName: String, notificationId: String, kind: String?, challengeId: String?)

    fun trackEvent(videoName: String, notificationId: String, videoId: String)

    fun trackShare(videoName: String, notificationId: String, kind: String?, challengeId: String?)

    fun trackTab(videoName: String, notificationId: String, videoId: String)

    fun trackWithValue(videoName: String, notificationId: String, kind: String?, challengeId: String?)

    fun trackViewOpen(videoName: String, notificationId: String, videoId: String)

    /** Cancels the notification posted for [notificationId]. */
    fun trackSingle(notificationId: String)
}
