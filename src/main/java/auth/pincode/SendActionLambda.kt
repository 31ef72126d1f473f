/*
 * Turns a fixed store action into a no-argument callback. kind picks the action: 0 to 3 send alert
 * visibility, about, no-op and open support, and any other value loads the main feed.
 */
package auth.pincode

import app.store.StoreLambda
import app.settings.AboutClick
import app.support.SupportAction
import auth.email.codeconfirm.NoOpIntent
import auth.pincode2.ChangeAlertVisibility
import app.feed.action.Load
import us.calrivo.videofeed.controller.store.FeedSource
import kotlin.Unit

class SendActionLambda : () -> Unit {
    private val kind: Int
    private val sendAction: StoreLambda

    constructor(sendAction: StoreLambda, kind: Int) {
        this.kind = kind
        this.sendAction = sendAction
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                sendAction(ChangeAlertVisibility)
            }
            1 -> {
                sendAction(AboutClick)
            }
            2 -> {
                sendAction(NoOpIntent)
            }
            3 -> {
                sendAction(SupportAction.OpenSupport)
            }
            else -> {
                // Any kind above 3, or any negative kind, ends up here and sends Load for
                // FeedSource.Main.
                sendAction(Load(FeedSource.Main))
            }
        }
    }
}
