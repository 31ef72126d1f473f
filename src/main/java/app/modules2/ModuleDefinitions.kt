/*
 * Supplies objects to a dependency container through factories, each bound to a fixed index.
 * Invoking a factory with the resolving scope and the call parameters builds the object for its
 * index. Most branches pull collaborators from the scope. Branch 3 also reads three strings from
 * the parameters by position, and branch 4 returns the platform MimeTypeMap singleton. Any index
 * outside 0–4 falls to the last branch.
 */
package app.modules2

import kotlinx.coroutines.SupervisorJob
import app.banner2.BtoViewState
import app.challenge.sideeffect.ChallengeProfileClickSideEffect
import app.preview3.VideoPreviewViewModel
import app.schedule.NavigateBackSideEffect
import app.session.Result
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.repository.api.ActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import app.mvi.EffectHandler
import kotlinx.coroutines.Dispatchers
import timer.ValueHolder
import org.koin.core.qualifier.named
import video.editor.VideoEditorLauncher
import video.editor.VideoEditorStateManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.webkit.MimeTypeMap

class ModuleDefinitions(
    private val index: Int
) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, p1: ParametersHolder) : Any =

        when (index) {

            0 -> {
                // The state starts as Loading with an empty map, a false flag and the label "BTO".
                // Each invocation wraps a fresh state in a fresh ObservableState.
                val initialState = BtoViewState(
                    Result.Loading,
                    emptyMap(),
                    false,
                    "BTO"
                )
                ObservableState(initialState)
            }

            1 -> {
                val fx: EffectHandler<app.challenge.action.ChallengeEffect> = scope.get()
                val state: ActionHandler = scope.get()
                ChallengeProfileClickSideEffect(state, fx)
            }

            // The launcher gets its own scope, built from SupervisorJob() plus the main dispatcher,
            // instead of one taken from the container.
            2 -> {
                val state: VideoEditorStateManager = scope.get()
                val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
                val context =
                    SupervisorJob() +
                            mainDispatcher
                val mainScope: CoroutineScope =
                    CoroutineScope(context)
                // A ValueHolder<File> must be registered under this exact qualifier, or the lookup
                // fails.
                val qualifier = named("mediaCacheDir")
                val cacheDir: ValueHolder<java.io.File> = scope.get<ValueHolder<java.io.File>>(qualifier)
                VideoEditorLauncher(state, mainScope, cacheDir)
            }

            3 -> {
                // Callers must pass url, method and title as the first three parameters, in that
                // order, all as String.
                val url: String = p1.get(0)
                val method: String = p1.get(1)
                val title: String = p1.get(2)
                val state: JetpackStatefulStore<app.upload.mvi.PreviewAction, app.upload.mvi.SelectPreviewState, app.upload.mvi.ScreenEffect> = scope.get()
                VideoPreviewViewModel(state, url, method, title)
            }

            4 -> {
                MimeTypeMap.getSingleton()
            }

            else -> {
                val fx: EffectHandler<challenge.state.CreateCampaignEffect> = scope.get()
                NavigateBackSideEffect(fx)
            }

        }
}
