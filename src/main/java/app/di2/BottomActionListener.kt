package app.di2

import app.menu.MenuReducer
import app.mvi.EffectHandler
import app.module.registry.ModuleListProvider
import app.provider.TextProvider
import app.documents.format.DocumentTitleFormatter
import about.sideeffect.DocumentClickSideEffect
import app.ui.events.NavigationEvent
import app.ui.events.ScreenTrack
import document.DocumentLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition bodies, picked by index.
class BottomActionListener(@JvmField val index: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each index builds one definition; an index that no module registers throws.
     */
    override operator fun invoke(`$this$scoped`: Scope, it: ParametersHolder): Any =
        when (index) {
            0 -> MenuReducer()
            6 -> {
                val p0 = `$this$scoped`.get<EffectHandler<NavigationEvent>>()
                val p1 = `$this$scoped`.get<DocumentLocaleUseCase>()
                val p2 = `$this$scoped`.get<ScreenTrack>()
                DocumentClickSideEffect(p0, p1, p2)
            }
            10 -> ModuleListProvider()
            14 -> {
                val p0 = `$this$scoped`.get<DocumentTitleFormatter>()
                val p1 = `$this$scoped`.get<TextProvider>()
                DocumentLocaleUseCase(p0, p1)
            }
            else -> throw IllegalArgumentException("kind $index")
        }
}
