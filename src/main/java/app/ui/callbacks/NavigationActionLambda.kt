package app.ui.callbacks

import app.ui.events.LogoClick
import cards.CardAction
import app.search3.Destination
import search.navigate
import app.store.StoreLambda
import app.support.SupportAction
import us.calrivo.edit.profile.ui.crop.invokeCropPhotoScreen
import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * Zero-argument callback that sends one fixed action through sendAction; caseIndex picks the
 * action, and any index above 4 falls through to LogoClick.
 */
class NavigationActionLambda(
    private val sendAction: StoreLambda,
    private val caseIndex: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val x = sendAction
                navigate(x, Destination.Back)
            }
            1 -> {
                val category = sendAction
                category(CardAction.AddCardClick)
            }
            2 -> {
                val value = sendAction
                value(CardAction.Load)
            }
            // Cropping is delegated as a whole, so this case sends no action directly.
            3 -> invokeCropPhotoScreen(sendAction)
            4 -> {
                val sendSupport = sendAction
                sendSupport(SupportAction.OpenSupport)
            }
            else -> {
                val sendAction = sendAction
                sendAction(LogoClick)
            }
        }
    }
}
