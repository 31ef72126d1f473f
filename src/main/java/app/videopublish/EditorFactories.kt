/*
 * Koin definition function that builds one of four editor objects, chosen by type. Only type 0
 * resolves dependencies from the scope.
 */
package app.videopublish

import app.logging.Logger2
import app.media2.MediaStore2
import app.schedule.ConfirmViewHandler
import app.mvi.EffectHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.StorageFileCleaner as MediaLoadSideEffect
import timer.ShareLauncher
import udfandroid.CommonDataEventDispatcher

class EditorFactories(val type: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scoped: Scope, param: ParametersHolder): Any {
        return when (type) {
            // MediaLoadSideEffect is an import alias for StorageFileCleaner, built from an
            // EffectHandler, MediaStore2 and Logger2.
            0 -> MediaLoadSideEffect(scoped.get(EffectHandler::class, null, null), scoped.get(MediaStore2::class, null, null), scoped.get(Logger2::class, null, null))
            1 -> ShareLauncher()
            2 -> ConfirmViewHandler()
            else -> CommonDataEventDispatcher<app.mvi.UiEffect>()
        }
    }
}
