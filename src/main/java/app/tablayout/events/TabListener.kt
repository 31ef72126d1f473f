package app.tablayout.events

import fcm.push.FcmMessage

/**
 * Posts and cancels the app's notifications (NotificationDispatcher). A TabHost is a notification
 * spec that builds a notification from its TabEvent arguments.
 */
interface TabListener {
    /** Arguments a notification is built from. */
    interface TabEvent

    /** A notification that can be posted (NotificationSpec). */
    interface TabHost

    /** Posts a push message under the id the notification reports itself. */
    fun bindTab(notification: TabHost, arguments: FcmMessage)

    /** Cancels the notification posted under [id]. */
    fun selectTab(id: Int)

    /** Posts [notification], built from [arguments], under [id]. */
    fun onTabClicked(id: Int, notification: TabHost, arguments: TabEvent)
}
