/*
 * Supplies Koin definition bodies from one class: each instance holds an index, and invoke builds
 * the object for that index, resolving its dependencies from the calling scope by type. Index 6
 * asks the scope for a DocumentLocaleUseCase, the type index 14 builds.
 */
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
            // Indexes 0 and 10 take nothing from the scope or the parameters.
            0 -> MenuReducer()
            6 -> {
                // If a definition is missing from the scope, get fails here, before the side
                // effect is built.
                val eventDispatcher = `$this$scoped`.get<EffectHandler<NavigationEvent>>()
                val getDocumentUseCase = `$this$scoped`.get<DocumentLocaleUseCase>()
                val aboutTrack = `$this$scoped`.get<ScreenTrack>()
                DocumentClickSideEffect(eventDispatcher, getDocumentUseCase, aboutTrack)
            }
            10 -> ModuleListProvider()
            // No branch reads the ParametersHolder.
            14 -> {
                val documentsRepository = `$this$scoped`.get<DocumentTitleFormatter>()
                val localeRepository = `$this$scoped`.get<TextProvider>()
                DocumentLocaleUseCase(documentsRepository, localeRepository)
            }
            else -> throw IllegalArgumentException("kind $index")
        }
}
