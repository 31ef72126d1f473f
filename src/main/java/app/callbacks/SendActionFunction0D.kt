/*
 * Three callbacks through sendFunction. Indices 0 and 1 cast it to StoreLambda and send
 * VideoShareClick for a card's video or SubscribeClick for a UserEntity. Other indices send the
 * result of v_2.E applied to the PinCodeState's value.
 */
package app.callbacks

import app.feed.action.VideoShareClick
import app.pincode.PinCodeState
import app.store.StoreLambda
import app.user.UserEntity
import app.users.SubscribeClick
import app.videoview.SystemCard

class SendActionFunction0D(
    private val index: Int,
    private val value: Any?,
    private val sendFunction: (Any?) -> Unit,
) : Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        0 -> (sendFunction as StoreLambda)(
            VideoShareClick(
                (value as SystemCard.UserVideoCard).video
            )
        )

        1 -> (sendFunction as StoreLambda)(SubscribeClick((value as UserEntity)))
        else -> sendFunction(kotlin.text.v_2.E((value as PinCodeState).value))
    }
}
