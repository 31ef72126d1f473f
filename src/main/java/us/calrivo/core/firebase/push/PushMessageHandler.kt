package us.calrivo.core.firebase.push

import app.tablayout.events.TabListener
import fcm.push.FcmMessage
import serialization.json.JsonConverter
import us.calrivo.core.firebase.push.model.FcmNotification
import us.calrivo.core.firebase.push.model.FcmResource

/**
 * Turns the data payload of a received push message into an [FcmMessage] and posts it on the push
 * notification [channel] through [notifier]. The payload carries the notification's texts and link as
 * JSON under "notification" and, when the push is about an object, that object under "resource".
 */
class PushMessageHandler(
    private val channel: TabListener.TabHost,
    private val notifier: TabListener,
    private val jsonConverter: JsonConverter,
) {
    /** Posts the push; a payload without a notification shows nothing. */
    fun handle(data: Map<String, String>) {
        val notification = data["notification"]?.let { jsonConverter.decode(FcmNotification::class, it) } ?: return
        val resource = data["resource"]?.let { jsonConverter.decode(FcmResource::class, it) }
        notifier.bindTab(channel, FcmMessage(notification, resource))
    }
}
