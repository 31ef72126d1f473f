/*
 * Picks one of three zero-argument actions by caseIndex: index 0 calls target as a function, index
 * 1 works on a StateHolder, and any other index returns AFd1oSDK.a(target).
 */
package app.eventscreen

import com.appsflyer.internal.AFd1oSDK
import state.StateHolder

class ButtonClickLambda(
    private val caseIndex: Int,
    private val target: Any,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) { 0 -> {
                val onButtonClick = target as Function0<Any?>

                onButtonClick.invoke()
                return Unit
            }
            1 -> {
                val target = target as StateHolder

                target.setValue(target.getValue())

                return Unit
            }
            else -> return AFd1oSDK.a(target as AFd1oSDK) }
    }
}
