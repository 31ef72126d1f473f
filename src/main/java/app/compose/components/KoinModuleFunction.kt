package app.compose.components

import app.screens.AddPhoneDestination
import us.calrivo.phone.add.ui.compose.AddPhoneScreen

/**
 * Several small functions share this class; [kind] picks the one that runs. Only the kinds that
 * the app builds are here: 2 is the screen factory of the add-phone destination
 * (app.navigation.ScreenLambda kind 0 registers it).
 */
class KoinModuleFunction(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        2 -> AddPhoneScreen((p1 as AddPhoneDestination).args)

        else -> throw IllegalArgumentException("KoinModuleFunction has no case $kind")
    }
}
