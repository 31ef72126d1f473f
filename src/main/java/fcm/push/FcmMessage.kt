/*
 * Carries a push notification and an optional resource as a TabEvent.
 */
package fcm.push

import app.tablayout.events.TabListener.TabEvent
import us.calrivo.core.firebase.push.model.FcmNotification
import us.calrivo.core.firebase.push.model.FcmResource

class FcmMessage(
    val notification: FcmNotification,
    val resource: FcmResource?,
): TabEvent
