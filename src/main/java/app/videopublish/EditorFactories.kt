package app.videopublish

import app.logging.Logger2
import app.media2.MediaStore2
import app.schedule.ConfirmViewHandler
import app.mvi.EffectHandler
import mediaload.MediaLoadSideEffect
import timer.ShareLauncher
import udfandroid.CommonDataEventDispatcher

class EditorFactories(val type: Int) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scoped: ye.a_2, param: ve.a_2): Any {
        // Codes 1 to 3 take no dependencies; any code above 2 yields the event dispatcher.
        return when (type) {
            0 -> MediaLoadSideEffect(scoped.b(EffectHandler::class, null, null), scoped.b(MediaStore2::class, null, null), scoped.b(Logger2::class, null, null))
            1 -> ShareLauncher()
            2 -> ConfirmViewHandler()
            else -> CommonDataEventDispatcher<Any>()
        }
    }
}
